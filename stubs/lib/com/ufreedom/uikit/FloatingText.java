// Stand-in for the FloatingView library (not served by any registry): a text that floats up from a view and fades out.
package com.ufreedom.uikit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FloatingText {
    private final Activity activity;
    private final TextView textView;

    private FloatingText(FloatingTextBuilder builder) {
        activity = builder.activity;
        textView = new TextView(activity);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        textView.setText(builder.textContent);
    }

    /**
     * des:把文字加到窗口内容层，先隐藏
     */
    public void attach2Window() {
        textView.setVisibility(View.INVISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(textView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * des:从anchor上方向上飘并淡出，结束后移除
     */
    public void startFloating(View anchor) {
        if (textView.getParent() == null) {
            attach2Window();
        }
        final View content = activity.findViewById(android.R.id.content);
        int[] at = new int[2], origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        textView.setTranslationX(at[0] - origin[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2f);
        textView.setTranslationY(at[1] - origin[1] - textView.getMeasuredHeight());
        textView.setAlpha(1f);
        textView.setVisibility(View.VISIBLE);
        textView.animate().translationYBy(-2f * textView.getMeasuredHeight()).alpha(0f).setDuration(800)
                .withEndAction(() -> ((ViewGroup) content).removeView(textView));
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int textColor;
        private int textSize;
        private String textContent;

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public FloatingTextBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
