/*
 * Draws a two-series line chart over a row of labels: a blue series from setBillValues and a red
 * one from setBillValues1, each point a dot with its value written above it. onSizeChanged turns
 * the view size into spacing and vertical bounds and takes each series' min, max and range. The
 * setters must therefore run before layout, and all three arrays must be non-null before the first
 * draw. onDraw maps a value v to y = mMaxLineHeight − (v − min) / range × mMaxLineSpace. Label
 * slots beyond the blue data get ringed dots stepping downward, joined by a dashed line.
 */
package com.talriria.sx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talriria.sx.R;

public class MonthBillView extends View {
    private static final String TAG = "MonthBillView";
    /**
     * Set by onMeasure and again by onSizeChanged; onDraw uses mWidth as the right end of the
     * dashed blue line.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Set to a fourteenth of the width. The first point sits at mBaseWidth and each later one is
     * mItemWidth (two base widths) further right, so seven points run from 1/14 to 13/14 of the
     * width.
     */
    private float mBaseWidth;
    private float mItemWidth;
    /**
     * Set to a quarter of the height. Values from min to max are spread over this span, and it is
     * also the full drop of the dashed tail.
     */
    private float mMaxLineSpace;
    /**
     * Y of a series' smallest value, three fifths down the view; the largest value plots
     * mMaxLineSpace higher.
     */
    private float mMaxLineHeight;
    private float mMaxLineHeight1;
    /**
     * Y at half the height from which the tail dots step down by fractions of mMaxLineSpace.
     */
    private float mMinLineHeight;
    private float mMinLineHeight1;

    /**
     * 月份
     */
    private String[] mMonthArray;
    /**
     * 坐标点
     */
    private double[] mBillValues;
    /**
     * Red series; like mBillValues it is indexed in onSizeChanged and onDraw without a null check.
     */
    private double[] mBillValues1;

    /**
     * 最大坐标值
     */
    public double mMaxBillValue;
    public double mMaxBillValue1;
    /**
     * 最小坐标值
     */
    private double mMinBillValue;
    private double mMinBillValue1;
    /**
     * 坐标范围
     */
    private double mBillRange;
    private double mBillRange1;

    private Paint mLinePaint;
    private Paint mLinePaint1;
    private Paint mTextPaint;
    private Paint mTextPaint1;
    private Paint mWhiteCirclePaint;
    private Paint mWhiteCirclePaint1;
    /**
     * Paints the blue value labels, while mTextPaint_ling paints the red ones.
     */
    private Paint mTextPaint_bi;
    private Paint mTextPaint_ling;
    /**
     * mLinePaintX draws the thin axis line under the labels, and mLinePaintXX draws the thicker
     * segment under the last label.
     */
    private Paint mLinePaintX;
    private Paint mLinePaintXX;

    /**
     * 画图
     */
    private Path mPath;
    private Path mPath1;

    /**
     * 折线与描点的颜色和画笔
     */
    private Surface surface;

    private Drawable mDrawableDot;

    public MonthBillView(Context context) {
        // Passes null attrs so both constructors end in init.
        this(context, null);
    }

    public MonthBillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {

        surface = new Surface();

        mDrawableDot = getResources().getDrawable(R.mipmap.mine_zhenren);

        //折线画笔
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw changes the style, width and alpha of this paint during a frame and sets them
        // again at the start of the next.
        mLinePaint.setStrokeWidth(8);
        mLinePaint.setColor(Color.parseColor("#269ee6"));

        mLinePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint1.setStrokeWidth(6);
        mLinePaint1.setColor(Color.parseColor("#f62424"));

        mLinePaintX = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaintX.setColor(Color.parseColor("#f22424"));

        mLinePaintXX = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaintXX.setStrokeWidth(5);
        mLinePaintXX.setColor(Color.parseColor("#f22424"));

        //字体画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#f22424"));
        mTextPaint.setTextSize(25);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint1 = new Paint();
        mTextPaint1.setAntiAlias(true);
        mTextPaint1.setColor(Color.parseColor("#ffaba0"));
        mTextPaint1.setTextSize(25);
        mTextPaint1.setTextAlign(Paint.Align.CENTER);

        mTextPaint_bi = new Paint();
        mTextPaint_bi.setAntiAlias(true);
        mTextPaint_bi.setColor(Color.parseColor("#009FFF"));
        mTextPaint_bi.setTextSize(25);
        mTextPaint_bi.setTextAlign(Paint.Align.CENTER);

        mTextPaint_ling = new Paint();
        mTextPaint_ling.setAntiAlias(true);
        mTextPaint_ling.setColor(Color.parseColor("#FFA91717"));
        mTextPaint_ling.setTextSize(25);
        mTextPaint_ling.setTextAlign(Paint.Align.CENTER);

        // Used only for the last label, so the alpha changes onDraw makes to mTextPaint never
        // reach it.
        mTextPaintT = new Paint();
        mTextPaintT.setAntiAlias(true);
        mTextPaintT.setColor(Color.parseColor("#f22424"));
        mTextPaintT.setTextSize(25);
        mTextPaintT.setTextAlign(Paint.Align.CENTER);
        mTextPaintT.setStyle(Paint.Style.FILL);

        // Stroke-only white paint for the inner ring drawn over each tail dot; mWhiteCirclePaint1
        // does the same on the red side.
        mWhiteCirclePaint = new Paint();
        mWhiteCirclePaint.setAntiAlias(false);
        mWhiteCirclePaint.setColor(Color.WHITE);
        mWhiteCirclePaint.setStyle(Paint.Style.STROKE);

        mWhiteCirclePaint1 = new Paint();
        mWhiteCirclePaint1.setAntiAlias(false);
        mWhiteCirclePaint1.setColor(Color.WHITE);
        mWhiteCirclePaint1.setStyle(Paint.Style.STROKE);

        //画笔
        mPath = new Path();
        mPath1 = new Path();
    }

    /**
     * 设置月份
     *
     * @param monthArray 月份
     */
    public void setMonthArray(String[] monthArray) {
        // The length of this array sets how many x slots drawMonthText and onDraw lay out.
        mMonthArray = monthArray;
    }

    /**
     * 设置坐标点
     *
     * @param billValues 坐标点
     */
    public void setBillValues(double[] billValues) {
        // Keeps the caller's array. Min, max and range are recomputed only in onSizeChanged, so
        // values set after layout are drawn against the old scale until the size changes again.
        mBillValues = billValues;
    }

    /**
     * 设置坐标点
     *
     * @param billValues 坐标点
     */
    public void setBillValues1(double[] billValues) {
        // Same as setBillValues, for the red series.
        mBillValues1 = billValues;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // 对每个选项进行平均分配
        mBaseWidth = mWidth / 14f;

        // 每个选项占分配的两倍
        mItemWidth = mBaseWidth * 2;
        // 固定最大线的高度
        mMaxLineSpace = mHeight / 4f;
        // 设置最高点 Y 坐标
        mMaxLineHeight = mHeight * 3 / 5f;
        // Same as mMaxLineHeight, so both series share one vertical band.
        mMaxLineHeight1 = mHeight * 3 / 5f;
        // 设置最低点 Y 坐标
        mMinLineHeight = mHeight / 2f;
        mMinLineHeight1 = mHeight / 2f;

        // 最大坐标值
        mMaxBillValue = Utils.getMaxBillValue(mBillValues);
        // 最小坐标值
        mMinBillValue = Utils.getMinBillValue(mBillValues);
        // 坐标范围
        mBillRange = Utils.getMaxBillValue(mBillValues) - Utils.getMinBillValue(mBillValues);

        // 最大坐标值
        mMaxBillValue1 = Utils.getMaxBillValue(mBillValues1);
        // 最小坐标值
        mMinBillValue1 = Utils.getMinBillValue(mBillValues1);
        // 坐标范围
        mBillRange1 = Utils.getMaxBillValue(mBillValues1) - Utils.getMinBillValue(mBillValues1);

        // A flat series would give range 0 and divide by zero in onDraw. With 1 instead, values
        // all equal to 5 give (5 − 5) / 1 = 0, and every point sits at mMaxLineHeight.
        mBillRange = mBillRange == 0 ? 1 : mBillRange;
        mBillRange1 = mBillRange1 == 0 ? 1 : mBillRange1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 于控件高度相关的数值
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Height of one line of label text at size 25; the fallback height below is built from it.
        final float textHeight = fontMetrics.descent - fontMetrics.ascent;

        //FIXME 控件宽度模式根据实际情况而定
        mWidth = widthSpecSize;
        // Width always takes the spec size. Height falls back to eight text heights plus vertical
        // padding, at least enough for the month row and caption, unless it is EXACTLY.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            // An exact height from the parent is used as given.
            mHeight = heightSpecSize;
        } else {
            // 在父容器未指定具体高度限制的情况下，以下 2 个高度分别表示：
            float maxLineHeight = textHeight * 4; // 最长垂直折线高度
            float maxTextHeight = textHeight * 4; // 数值区域高度
            // Eight text heights plus padding, then raised if needed so the lower two fifths fit
            // the caption offset. The caption baseline is 3/5 height + 1.5 text heights + 160, and
            // descent must fit under it, so that offset × 5/2 is the smallest height that holds
            // it.
            mHeight = (int) (maxLineHeight + maxTextHeight + getPaddingTop() + getPaddingBottom());
            // 月份与"近7日"画在高度 3/5 处之下 textHeight * 3 / 2 + 160 的位置
            mHeight = Math.max(mHeight, (int) Math.ceil((textHeight * 3 / 2 + 160 + fontMetrics.descent) * 5 / 2));
        }

        // The width is always the spec size, whatever the width mode.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both paths are fields reused across frames, so they are cleared before being rebuilt.
        mPath.reset();
        mPath1.reset();

        // 1、画月份
        drawMonthText(canvas);

        // 2、拿到第一个最低点的位置画曲线
        double y = mMaxLineHeight - (mBillValues[0] - mMinBillValue) / mBillRange * mMaxLineSpace;
        // Y of the first blue point. The dashed line also ends here at the right edge.
        float startY_1 = (float) y;
        double y1 = mMaxLineHeight1 - (mBillValues1[0] - mMinBillValue1) / mBillRange1 * mMaxLineSpace;
        float startY_2 = (float) y1;

        // 3、然后，找到第一个最低点的坐标开始画起点
        mPath.moveTo(mBaseWidth, startY_1);
        mPath1.moveTo(mBaseWidth, startY_2);

        // 4、求出动态 X 坐标轴坐标集合
        mPath.reset();
        mPath.moveTo(mBaseWidth, startY_1);
        // The style and widths set further down are put back here, so each frame draws alike.
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(8);
        // Blue dots and the solid blue line are drawn at half alpha (125).
        mLinePaint.setAlpha(125);

        // 4、求出动态 X 坐标轴坐标集合
        mPath1.reset();
        mPath1.moveTo(mBaseWidth, startY_2);
        mLinePaint1.setStyle(Paint.Style.FILL);
        mLinePaint1.setAlpha(255);

        // 底下的月份透明度
        mTextPaint.setAlpha(125);
        mTextPaint1.setAlpha(125);

        // Value labels are raised one text height above their dot.
        final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        final float textHeight = fontMetrics.descent - fontMetrics.ascent;
        final Paint.FontMetrics fontMetrics1 = mTextPaint1.getFontMetrics();
        final float textHeight1 = fontMetrics1.descent - fontMetrics1.ascent;

        // 月份数量
        int length = mMonthArray.length;

        // 计算最短长度
        pointCount = Math.min(length, mBillValues.length);
        // A point is drawn only where both a label and a value exist. With 7 labels and 5 blue
        // values, pointCount is 5: points are drawn for i 0 to 4, and slots 5 and 6 become tail
        // dots.
        pointCount1 = Math.min(length, mBillValues1.length);

        // The loop runs to the blue count; the red series is drawn only for its own pointCount1.
        for (int i = 0; i < pointCount; i++) {
            float x = mBaseWidth + mItemWidth * i;

            // Example: with height 1000, mMaxLineHeight is 600 and mMaxLineSpace is 250. Min 10,
            // max 30 and v 20 give 600 − (10 / 20) × 250 = 475.
            double y2 = mMaxLineHeight - (mBillValues[i] - mMinBillValue) / mBillRange * mMaxLineSpace;
            float drawY = (float) y2;
            // When i is past the red count this stays 0, and it is never drawn because the red
            // calls below check the same bound.
            double y3 = i < pointCount1 ? mMaxLineHeight1 - (mBillValues1[i] - mMinBillValue1) / mBillRange1 * mMaxLineSpace : 0;
            float drawY1 = (float) y3;

            int r = 8;
            canvas.drawCircle(x, drawY, r, mLinePaint);
            if (i < pointCount1) {
                canvas.drawCircle(x, drawY1, r, mLinePaint1);
            }

            //蓝色圆上方的文字
            canvas.drawText(String.valueOf(mBillValues[i]), x, drawY - textHeight, mTextPaint_bi);

            mPath.lineTo(x, drawY);

            //红色圆上方的文字
            if (i < pointCount1) {
                canvas.drawText(String.valueOf(mBillValues1[i]), x, drawY1 - textHeight1, mTextPaint_ling);

                mPath1.lineTo(x, drawY1);
            }
        }

        // STROKE makes drawPath trace the polyline instead of filling it. The width and alpha set
        // after it apply to the dashed pass.
        mLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mLinePaint);
        mLinePaint.setStrokeWidth(10);
        mLinePaint.setAlpha(25);

        mLinePaint1.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath1, mLinePaint1);
        mLinePaint1.setStrokeWidth(6);
        mLinePaint1.setAlpha(25);

        // 补上结束点
        for (int i = pointCount; i < length; i++) {
            float x = mBaseWidth + mItemWidth * i;

            // Example: with 7 labels and pointCount 5, i = 5 gives h/2 + (h/4) × 1/2 = 5h/8 and i
            // = 6 gives 3h/4. The loop runs only when length > pointCount, so the divisor here is
            // never zero.
            float y2 = mMinLineHeight
                    + mMaxLineSpace * (i - pointCount + 1) / (length - pointCount);
            float y3 = mMinLineHeight1
                    + mMaxLineSpace * (i - pointCount1 + 1) / (length - pointCount1);

            mPath.lineTo(x, y2);
            mPath1.lineTo(x, y3);
        }

        // Carries the blue path to the right edge at the first point's height.
        mPath.lineTo(mWidth, startY_1);
        // Dashes are 20 px on and 20 px off, with a phase of 1.
        DashPathEffect f = new DashPathEffect(new float[]{20f, 20f}, 1);

        // Stroke width 0 draws a hairline, and the path effect is cleared after this draw so the
        // next frame's solid line is not dashed.
        mLinePaint.setStrokeWidth(0);
        mLinePaint.setPathEffect(f);
        canvas.drawPath(mPath, mLinePaint);
        mLinePaint.setPathEffect(null);

        for (int i = pointCount; i < length; i++) {
            float x = mBaseWidth + mItemWidth * i;
            float y2 = mMinLineHeight + mMaxLineSpace * (i - pointCount + 1) / (length - pointCount);
            float y3 = mMinLineHeight1 + mMaxLineSpace * (i - pointCount + 1) / (length - pointCount);
            int r = 10;

            // Each tail slot gets a coloured dot of radius 15 with a white ring of radius 10 on
            // top.
            canvas.drawCircle(x, y2, 15, mLinePaint);
            canvas.drawCircle(x, y2, r, mWhiteCirclePaint);
            canvas.drawCircle(x, y3, 15, mLinePaint1);
            canvas.drawCircle(x, y3, r, mWhiteCirclePaint1);
        }
    }

    /**
     * Recomputed in every onDraw from the label and value lengths.
     */
    int pointCount = 0;
    int pointCount1 = 0;

    private Paint mTextPaintT;
    private float mProgress;

    /**
     * 画月份
     *
     * @param canvas canvas
     */
    private void drawMonthText(Canvas canvas) {

        mTextPaint.setAlpha(255);

        final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        final float textHeight = fontMetrics.descent - fontMetrics.ascent;

        float baseLine = mMaxLineHeight + textHeight * 3 / 2;

        float numX = 0;
        for (int i = 0; i < mMonthArray.length; i++) {
            float x = mBaseWidth + mItemWidth * i;

            // The last label uses mTextPaintT, and its x is kept so the thick segment below can be
            // placed around it.
            if (i + 1 == mMonthArray.length) {
                canvas.drawText("" + mMonthArray[i], x + 10, baseLine + 92, mTextPaintT);
                numX = x;
            } else {
                canvas.drawText("" + mMonthArray[i], x + 10, baseLine + 92, mTextPaint);

            }


        }

        // The thick segment runs from 30 px left to 40 px right of the last slot. With no labels,
        // numX stays 0 and both lines start near the left edge.
        canvas.drawLine(numX - 30, baseLine + 100, numX + 40, baseLine + 100, mLinePaintXX);

        canvas.drawLine(0, baseLine + 100, numX + 20, baseLine + 100, mLinePaintX);

        // drawMonthText sets mTextPaint's alpha to 255 first, so this caption is drawn opaque even
        // though onDraw later lowers that alpha.
        canvas.drawText("近7日", mBaseWidth, baseLine + 160, mTextPaint);
    }


    /**
     * Drawable 转换为 Bitmap
     *
     * @param drawable drawable
     * @param width    width
     * @param height   height
     * @return bit
     */
    private Bitmap drawableToBitamp(Drawable drawable, int width, int height) {
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is ARGB_8888 unless the drawable reports OPAQUE, in which case it is RGB_565.
        // Setting bounds to the full size makes draw scale the drawable to fill the bitmap.
        drawable.setBounds(0, 0, width, height);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Takes its line and point colour from colorAccent; pointPaint is created only by this class's
     * own init, so it is null until that is called.
     */
    private class Surface {
        public int lineColor = getResources().getColor(R.color.colorAccent);
        public int pointColor = lineColor;
        public Paint pointPaint;

        public void init() {
            pointPaint = new Paint();
            pointPaint.setColor(pointColor);
            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setAntiAlias(true);
            pointPaint.setStrokeWidth(8);
        }
    }
}
