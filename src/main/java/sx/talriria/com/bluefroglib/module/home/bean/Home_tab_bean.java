/*
 * Startup configuration reply that adds to the inherited result code a verify flag and startup
 * ads. It also carries the column list with a default column id, and the app settings.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

import sx.talriria.com.bluefroglib.base.bean.BaseResepons;

public class Home_tab_bean extends BaseResepons{

    public int verify;
    public List<StartAdBean> start_ad;
    public List<CollistBean> collist;
    /**
     * default_col_id is an int while CollistBean.id is a string, so matching them needs a
     * conversion.
     */
    public int default_col_id;
    public SettingBean setting;
    public static class StartAdBean {
        public String link;
        public int type;
        public String pic;

    }

    public static class CollistBean {
        public String id;
        public String touch_icon;
        public String name;
        public String icon;
    }

    public static class SettingBean {
        public String logo;
        public String advertiser;
        public PaymentBean payment;
        public ShowAdBean show_ad;
        /**
         * The show flags and is_show_shop are strings while payment.wxpay is an int, so each
         * comparison must follow its field's type.
         */
        public String is_show_shop;
        public String utime;

        public static class PaymentBean {
            public int wxpay;
        }

        public static class ShowAdBean {
            public String is_show_newsad;
            public String is_show_videoad;
            public String is_show_floatad;
            public String is_show_screenad;
            public String is_show_bannerad;
            public String is_show_contentad;
        }
    }
}
