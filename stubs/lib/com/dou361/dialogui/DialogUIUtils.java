// Stand-in for the DialogUI library (not served by any registry): an AlertDialog with one input line.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {

    /**
     * des:输入框对话框，返回的对话框由调用方show()；确定回调onGetInput(输入, "")再onPositive，取消回调onNegative
     */
    public static Dialog showAlertInput(Context context, CharSequence title, CharSequence hint1, CharSequence hint2,
                                        CharSequence firstTxt, CharSequence secondTxt, final DialogUIListener listener) {
        final EditText input = new EditText(context);
        // hint2 is ignored and the second input is always ""; the library shows a second line for
        // it.
        input.setHint(hint1);
        return new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(firstTxt, (dialog, which) -> {
                    listener.onGetInput(input.getText().toString(), "");
                    listener.onPositive();
                })
                .setNegativeButton(secondTxt, (dialog, which) -> listener.onNegative())
                .create();
    }
}
