/*
 * Reply with a result code, a message and a pg string.
 */
package sx.talriria.com.bluefroglib.base.utils;

public class Autologin_bean{

    public int result;
    public String msg;
    public String pg;
}
