/*
 * Matches TestBean_login at the top level; its nested InfoBean has the same string fields except
 * invite_code. The two classes share no supertype, so converting between them means copying each
 * field.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class TestBean_login_userInfo {

    public int result;
    public String msg;
    public String ssid;
    public InfoBean info;
    public int bindphone;

    /**
     * Any field never assigned stays null, including code and pwd.
     */
    public static class InfoBean {

        public String name;
        public String sex;
        public String phone;
        public String openid;
        public String unionid;
        public String email;
        public String idfa;
        public String gold;
        public String total_gold;
        public String coin;
        public String total_coin;
        public String signature;
        public String pid;
        public String pwd;
        public String uid;
        public String head;
        public String ctime;
        public String pv;
        public String v;
        public String code;
    }
}
