/*
 * Parsed reply made of an integer result code and a text message.
 */
package sx.talriria.com.bluefroglib.base.bean;

public class Dadan_forgot_info_bean {
    public int result;
    public String msg;
}
