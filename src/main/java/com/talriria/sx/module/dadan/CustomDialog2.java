/*
 * Builds a two-button prompt dialog. The Builder stores the title, message, button texts and
 * listeners, and create() inflates the layout, fills the text views and wires both buttons. String
 * resource ids are resolved through the Builder's context when each setter is called, not in
 * create(). Each button forwards its click to its listener with the dialog and the matching
 * BUTTON_POSITIVE or BUTTON_NEGATIVE code.
 */
package com.talriria.sx.module.dadan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talriria.sx.R;

/**
 * des:带标题、内容和确定/取消两个按钮的提示框，用Builder创建
 */
public class CustomDialog2 extends Dialog {

    /**
     * Private, so dialogs are only made through Builder.create(), always with the customDialog
     * style.
     */
    private CustomDialog2(Context context) {
        super(context, R.style.customDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(text);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(text);
            negativeListener = listener;
            return this;
        }

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context);
            // The content must be set before the findViewById calls, because the title, message
            // and button views all come from this layout. An unset title or message reaches
            // setText as null, which TextView shows as empty text.
            dialog.setContentView(R.layout.dialog_custom2);
            ((TextView) dialog.findViewById(R.id.dialog2_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog2_message)).setText(message);
            bindButton(dialog, R.id.dialog2_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.dialog2_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * The button does not dismiss the dialog itself, so the listener decides whether to close
         * it; which lets one listener tell the two buttons apart.
         */
        private void bindButton(final CustomDialog2 dialog, int id, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
