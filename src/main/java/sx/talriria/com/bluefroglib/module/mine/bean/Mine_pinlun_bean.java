/*
 * Holds paged list data: four int counters plus a list of ListBean records, each carrying string
 * fields, an int iszan and its own repeat list.
 */
package sx.talriria.com.bluefroglib.module.mine.bean;

import java.util.List;

public class Mine_pinlun_bean {

    public int result;
    public int host;
    public int total;
    public int pg;
    public int totalpg;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String uid;
        public String name;
        public String con;
        public String timeline;
        public String head;
        public String zan;
        public int iszan;
        public String repeatid;
        public String ip;
        public String os;
        public String osver;
        public String idfa;
        public String conid;
        /**
         * The wildcard element type means readers must cast each entry themselves.
         */
        public List<?> repeat;
    }
}
