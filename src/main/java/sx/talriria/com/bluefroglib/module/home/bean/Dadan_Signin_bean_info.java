/*
 * Sign-in calendar reply with total, today and re-sign counts held as strings, plus one entry per
 * day.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Dadan_Signin_bean_info {

    public int result;
    public String msg;
    public String totalSign;
    public String todaySign;
    public String reSign;
    public List<ListBean> list;

    public static class ListBean {
        public String ext;
        public int week;
        public String nums;
        public int status;
        public String month;
        public int day;
        public int can;
        public int sign;
        /**
         * The JSON key 0 is not a valid Java identifier, so the annotation binds it to zero.
         */
        @JSONField(name = "0")
        public String zero;
    }
}
