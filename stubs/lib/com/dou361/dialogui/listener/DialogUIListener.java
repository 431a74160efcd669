// Stand-in for the DialogUI library (not served by any registry): the answers of an input dialog.
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {
    public abstract void onPositive();

    public abstract void onNegative();

    public abstract void onGetInput(CharSequence input1, CharSequence input2);
}
