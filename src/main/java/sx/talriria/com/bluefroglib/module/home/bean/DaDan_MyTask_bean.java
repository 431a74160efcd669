/*
 * Task list reply with a progress summary and two task lists, one for new tasks and one for daily
 * tasks. Entries in both lists share the same fields.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DaDan_MyTask_bean {

    public int result;
    public String msg;
    public ListBean list;

    public static class ListBean {
        /**
         * Progress is held as now/all pairs, one pair for daily tasks and one for new tasks.
         */
        public int day_progress_now;
        public int day_progress_all;
        public int new_progress_now;
        public int new_progress_all;
        /**
         * The JSON key new is a Java keyword, so the annotation binds it to newX.
         */
        @JSONField(name = "new")
        public List<NewBean> newX;
        public List<DayBean> day;

        public static class NewBean {
            public String coin;
            public String cate;
            public String sorts;
            public String name;
            public String des;
            public String id;
            public String gold;
            public String k;
            public int status;

        }

        public static class DayBean {
            public String coin;
            public String cate;
            public String sorts;
            public String name;
            public String des;
            public String id;
            public String gold;
            public String k;
            public int status;


        }
    }
}
