/*
 * Column bar reply that adds an index, a list of top links and a list of categories to the
 * inherited result code.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

import sx.talriria.com.bluefroglib.base.bean.BaseResepons;

/**
 * des:顶部新闻状态栏bean
 */

public class Home_top_column extends BaseResepons{

    public int index;
    public List<TopBean> top;
    public List<CateBean> cate;

    public static class CateBean {
        public String id;
        public String name;

        /**
         * toString lists every field so entries read well in logs; string concatenation prints a
         * null field as null rather than throwing.
         */
        @Override
        public String toString() {
            return "CateBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class TopBean {
        public String id;
        public String icon;
        public String link;
        public String name;

        @Override
        public String toString() {
            return "TopBean{" +
                    "id='" + id + '\'' +
                    ", icon='" + icon + '\'' +
                    ", link='" + link + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
