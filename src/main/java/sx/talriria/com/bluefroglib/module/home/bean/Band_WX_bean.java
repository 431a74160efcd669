/*
 * Reply to the bind request: a result code and a message.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

/**
 * des:绑定微信bean
 */

public class Band_WX_bean {
    public int result;
    public String msg;
}
