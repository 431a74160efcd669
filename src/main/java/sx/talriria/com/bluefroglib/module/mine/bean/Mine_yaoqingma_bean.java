/*
 * Holds an int result and two strings, msg and pg; pg is a String here, unlike the int pg in
 * Mine_pinlun_bean.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class Mine_yaoqingma_bean {

    public int result;
    public String msg;
    public String pg;
}
