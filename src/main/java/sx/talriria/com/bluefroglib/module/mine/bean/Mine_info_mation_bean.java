/*
 * Wraps an int result and a nested InfoBean of nine string fields, with no logic in either class.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

public class Mine_info_mation_bean {

    public int result;
    /**
     * Stays null until assigned, so check it before reading the nested fields.
     */
    public InfoBean info;

    public static class InfoBean {

        public String uid;
        public String name;
        public String pwd;
        public String email;
        public String head;
        public String idfa;
        public String v;
        public String ctime;
        public String pv;
    }
}
