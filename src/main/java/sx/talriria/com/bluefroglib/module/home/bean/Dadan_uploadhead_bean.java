/*
 * Upload reply with a result code, a message and the new head string.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

/**
 * des:上传头像接口bean
 */

public class Dadan_uploadhead_bean {

    public int result;
    public String msg;
    public String head;
}
