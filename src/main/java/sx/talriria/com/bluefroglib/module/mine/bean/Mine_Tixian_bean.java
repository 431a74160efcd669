/*
 * Pairs an int result with a msg string; unassigned fields stay 0 and null.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class Mine_Tixian_bean {

    public int result;
    public String msg;
}
