/*
 * Comment input dialog anchored to the bottom of the screen. The send button trims the text and
 * rejects empty input with a toast. Otherwise it shows the progress bar and passes the text to
 * SendBackListener. The dialog stays open after sending. The caller hides the progress with
 * hideProgressdialog once its own work is done, and closing the dialog is also left to the caller.
 */
package com.talriria.sx.module.home.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.sx.R;

/**
 * des:底部评论输入框，点发送把内容交给SendBackListener并显示进度，调用方处理完后hideProgressdialog
 */
public class KeyMapDailog extends DialogFragment {

    private final String hintText;
    private final SendBackListener sendBackListener;
    private ProgressBar progressBar;

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_keymap, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity and size are set on the window after setContentView, so the dialog spans the
        // screen width at the bottom. ALWAYS_VISIBLE raises the keyboard when the window gets
        // focus.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText editText = view.findViewById(R.id.dialog_keymap_et);
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        progressBar = view.findViewById(R.id.dialog_keymap_progress);
        TextView send = view.findViewById(R.id.dialog_keymap_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty and never reaches
                // the listener.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "输入内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                sendBackListener.sendBack(text);
            }
        });
        return dialog;
    }

    /**
     * progressBar is assigned in onCreateDialog, so call this only after the dialog has been
     * created.
     */
    public void hideProgressdialog() {
        progressBar.setVisibility(View.GONE);
    }

    public interface SendBackListener {
        void sendBack(String inputText);
    }
}
