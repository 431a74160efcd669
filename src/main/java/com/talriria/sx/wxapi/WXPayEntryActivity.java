package com.talriria.sx.wxapi;

/**
 * des:微信支付回调，与 WXEntryActivity 相同
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
