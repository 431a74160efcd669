/*
 * Holds a msg string and a code string as public fields, with no behaviour.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class Code_bean {

    public String msg;
    public String code;
}
