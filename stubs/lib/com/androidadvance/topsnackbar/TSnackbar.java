// Stand-in for the TopSnackbar library (not served by any registry): shows the text as a banner (a TextView) at the top
// of the window's content FrameLayout (android.R.id.content) and removes it after the duration.
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    /** des:显示时长（毫秒） */
    public static final int LENGTH_LONG = 3500;
    private final ViewGroup parent;
    private final TextView textView;
    private final int duration;

    private TSnackbar(View view, CharSequence text, int duration) {
        parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        textView = new TextView(view.getContext());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xFF323232);
        int padding = (int) (12 * view.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        this.duration = duration;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(view, text, duration);
    }

    public void show() {
        parent.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The duration is used directly as milliseconds here, whereas the library's LENGTH_
        // constants are codes, not times.
        parent.postDelayed(() -> parent.removeView(textView), duration);
    }
}
