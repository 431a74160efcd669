// Stand-in for the PhotoView library (not served by any registry): an ImageView that, once enabled, zooms by pinch or
// double tap (scaling the image matrix) and pans when zoomed.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private ScaleType fitType;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * des:开启缩放：双指缩放、双击放大/还原、放大后拖动；单击仍是点击
     */
    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScaleType() == ScaleType.MATRIX) {
                    setScaleType(fitType);
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleType() != ScaleType.MATRIX) {
                    return false;
                }
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        Matrix matrix = new Matrix(getImageMatrix());
        if (getScaleType() != ScaleType.MATRIX) {
            fitType = getScaleType();
            setImageMatrix(matrix);
            setScaleType(ScaleType.MATRIX);
        }
        // No scale limits or pan bounds here, so pinches can zoom without end; the library clamps
        // both.
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() == ScaleType.MATRIX) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
