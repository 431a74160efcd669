/*
 * Same two-field shape: an integer result code plus a text message.
 */
package sx.talriria.com.bluefroglib.base.bean;

public class Dadan_result_info_bean {
    public int result;
    public String msg;
}
