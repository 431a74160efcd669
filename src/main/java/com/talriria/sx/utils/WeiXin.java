/*
 * An unchanging event value: its fields are set once in the constructor and only read through
 * getters; WXEntryActivity sets code only for type 1.
 */
package com.talriria.sx.utils;

/**
 * 微信回调结果（EventBus）：type 1 授权登录/绑定，2 分享，3 支付；errCode 为微信的错误码，code 为授权码。
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
