/*
 * Daily sign-in reply; coinX is bound to the same JSON key coin as the int field coin.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * des:每天签到bean
 */

public class Dadan_signToday_bean { 

    public int result;
    public String msg;
    public int status;
    public int coin;
    public int luck;
    @JSONField(name = "coin")
    public String coinX;
}
