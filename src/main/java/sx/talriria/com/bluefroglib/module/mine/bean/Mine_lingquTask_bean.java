/*
 * Carries an int result and a msg string, with no methods or validation.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class Mine_lingquTask_bean {

    public int result;
    public String msg;
}
