/*
 * News page reply that extends the result code with paging fields, a list of articles and a list
 * of banners.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

import sx.talriria.com.bluefroglib.base.bean.BaseResepons;

/**
 * des: 　新闻导航数据bean
 */

public class Home_title_news_bean extends BaseResepons{


    public int pg;
    public int totalpg;
    public int total;
    public int host;
    public List<ListBean> list;
    public List<Banner> banner;

    public static class Banner{
        public  String link;
        public  String name;
        public  String img;
        public  String bid;
        public  String id;
        public  String sorts;
        public  String cate;
        public  String col;
    }

    public static class ListBean {
        public String bid;
        public String id;
        public String cate;
        public String col;
        public String adType;
        /**
         * isgif is a single string here but a list in Dadan_list_bean, and pv and cv are strings
         * here but ints there. The two entry types cannot share parsing or display code unchanged.
         */
        public String isgif;
        public String timeline;
        public String isad;
        public String adminid;
        public String link;
        public String home;
        /**
         * isfavo is the only int among the article fields.
         */
        public int isfavo;
        public String source;
        public String original_id;
        public String type;
        public String ctime;
        public List<String> pic;
        public String title;
        public String pv;
        public String cv;
        public List<String> des;
    }
}
