/*
 * Base callback where subclasses must implement confirm and cancel does nothing unless overridden.
 */
package com.talriria.sx.utils;

public abstract class ConfirmCallBack {
    public void cancel() {

    }

    public abstract void confirm();
}
