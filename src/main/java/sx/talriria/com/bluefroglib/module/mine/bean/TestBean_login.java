/*
 * Holds top-level fields (result, msg, ssid, bindphone) around a nested InfoBean of string fields.
 * Values such as gold and coin are Strings, so arithmetic on them needs parsing first.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class TestBean_login {

    public int result;
    public String msg;
    public String ssid;
    public InfoBean info;
    public int bindphone;

    /**
     * Kept as a separate type from TestBean_login_userInfo.InfoBean despite the overlapping
     * fields; this one also has invite_code.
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
        public String invite_code;
        public String code;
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
    }
}
