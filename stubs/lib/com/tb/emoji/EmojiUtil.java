// Stand-in for the yykEmoji library (not served by any registry): no emoji images are shipped, so the text is shown as given.
package com.tb.emoji;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

public class EmojiUtil {

    /**
     * des:把content显示到textView上
     */
    public static void handlerEmojiText(EditText editText, String content, Context context, TextView textView, boolean isEdit)
            throws IOException {
        textView.setText(content);
    }
}
