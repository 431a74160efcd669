/*
 * Single-line text that scrolls horizontally forever, because it reports itself as focused and
 * selected without taking real focus.
 */
package com.talriria.sx.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * des:单行跑马灯公告，内容一直横向滚动
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void setContent(String content) {
        setText(content);
    }

    @Override
    public boolean isFocused() {
        // 不抢焦点也能一直滚动
        return true;
    }
}
