/*
 * Reply whose result is a boxed Integer, so a missing result stays null.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

/**
 * des: 删除帐号bean
 */

public class Home_delete_Account_bean {

    public Integer result;
    public String msg;
}
