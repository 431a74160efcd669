/*
 * Edit-and-publish screen with cancel, title and send views. init looks the views up, and
 * registerEvent attaches this activity as their click listener, so init must run first. onClick
 * reacts only to the cancel view, asking for confirmation in a CustomDialog2 before closing the
 * screen.
 */
package com.talriria.sx.module.dadan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Dadan_edit_fabu_activity extends Lvbh_activity_base implements View.OnClickListener {

    private TextView dadan_edit_cancel, dadan_edit_title, dadan_edit_send;
    private AlertDialog.Builder abuilder;
    private CustomDialog2.Builder ibuilder;

    @Override
    protected int setLayout() {
        return R.layout.dadan_edit_fabu_activity;
    }

    @Override
    protected void getIntentData() {

    }


    @Override
    protected void init() {
        dadan_edit_cancel = findViewById(R.id.dadan_edit_cancel);
        dadan_edit_title = findViewById(R.id.dadan_edit_title);
        dadan_edit_send = findViewById(R.id.dadan_edit_send);
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void registerEvent() {


        dadan_edit_cancel.setOnClickListener(this);
        dadan_edit_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dadan_edit_cancel) {
            // A fresh builder is made on every cancel tap, so each dialog starts with the same
            // title, message and buttons.
            ibuilder = new CustomDialog2.Builder(this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage(R.string.exit_edit);
            //设置你的操作事项
            ibuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming ends the activity; nothing entered on the screen is saved
                            // first.
                            finish();
                        }
                    });
            ibuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog and leaves the user on the edit
                            // screen.
                            dialog.dismiss();
                        }

                    });
            ibuilder.create().show();
        }
    }
}
