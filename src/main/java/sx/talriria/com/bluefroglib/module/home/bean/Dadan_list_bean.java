/*
 * Paged list reply in which each entry carries post content, counters and ownership flags as
 * received.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

/**
 * des:列表数据bean
 */

public class Dadan_list_bean {


    public int result;
    public int host;
    public int eachNums;
    public String total;
    public List<ListBean> list;

    public static class ListBean {
        public String sorts;
        /**
         * Field types follow the reply as sent. Some flags and counts are ints and others strings,
         * while des, isgif and piclist are lists, so changing a type changes what the parser
         * accepts.
         */
        public int isfavo;
        public String timeline;
        public int sv;
        public List<String> isgif;
        public List<String> des;
        public String cover;
        public List<String> piclist;
        public int ismy;
        public String link;
        public String id;
        public String ans;
        public String uid;
        public String qv;
        public String cate;
        public int cv;
        public String video;
        public String title;
        public String head;
        public String name;
        public String os;
        public String v;
        public int fv;
        public int pv;
        public String status;
        public String msg;
    }
}
