/*
 * Draws a rounded horizontal bar and, right-aligned after it, the label
 * "<percent>%<progressDesc>". setCurProgress animates curProgress from 0 to the target, and every
 * frame invalidates so onDraw repaints. The label is measured on every draw and its width is taken
 * from the bar, so a longer description shortens the bar. maxProgress scales the fill, and the
 * optional listener fires when the animation ends.
 */
package com.talriria.sx.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * des:圆角进度条，动画走到目标进度，右侧写进度说明
 */
public class CustomProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String progressDesc = "";
    private int maxProgress = 100;
    private int progressColor = Color.RED;
    private float curProgress;
    private OnAnimationEndListener onAnimationEndListener;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp turned into pixels with scaledDensity, so the label follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Does not invalidate; the new maximum only shows on the next redraw, such as the next
        // animation frame.
        this.maxProgress = maxProgress;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 用duration毫秒从0走到progress，结束后回调onAnimationEnd
     */
    public void setCurProgress(int progress, long duration) {
        // Always starts from 0 rather than from the bar's current value, so calling it again
        // replays the fill from empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cast truncates: a curProgress of 49.8 shows as "49%".
        String text = (int) curProgress + "%" + progressDesc;
        float textWidth = paint.measureText(text);
        // Leaves an 8px gap before the label: a 300px view with no padding and a 40px-wide label
        // gets a 252px bar.
        float barWidth = getWidth() - textWidth - getPaddingLeft() - getPaddingRight() - 8;
        float radius = getHeight() / 4f;
        // The bar fills the middle half of the height: at height 40 it spans y 10 to 30, and
        // radius 10 makes both ends fully round.
        rect.set(getPaddingLeft(), getHeight() / 4f, getPaddingLeft() + barWidth, getHeight() * 3 / 4f);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill reuses the track rect with only its right edge moved: 50 of 100 on a 252px bar
        // ends 126px from the left.
        rect.right = rect.left + barWidth * curProgress / maxProgress;
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent (ascent is negative) moves the baseline so the
        // glyphs sit centred on the view's mid-height.
        canvas.drawText(text, getWidth() - getPaddingRight() - textWidth,
                getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
