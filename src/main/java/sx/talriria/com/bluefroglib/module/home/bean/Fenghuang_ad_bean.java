/*
 * Ad reply tree in which every level implements Serializable, so the whole object graph can be
 * written with Java serialization. A nested type without it would fail with
 * NotSerializableException.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * des:广告可序列化bean
 */

public class Fenghuang_ad_bean implements Serializable {

    /**
     * The reply status is named code here, not result as in the other beans.
     */
    public int code;
    public String unique;
    public String msg;
    public DataBean data;//广告信息

    public static class DataBean implements Serializable {
        public String clk;
        public int ad_type;         //广告类型
        public String title;        //广告标题
        public String desc;         //广告描述
        public int interaction_type; //广告互动类型
        public List<String> imgs;    //图片列表。
        public String deeplink;
        public int ad_width;        //广告宽
        public int ad_height;       //广告高
        public EventBean event;

        /**
         * Each event holds a list of strings, one list per ad lifecycle stage.
         */
        public static class EventBean implements Serializable {
            public List<String> show;// 广告展现事件。
            public List<String> click;// 广告点击事件。
            public List<String> start_down;//开始下载事件
            public List<String> down_done;//下载完成事件
            public List<String> start_install;//开始安装事件
            public List<String> install_done;//安装完成事件
            public List<String> active_app;//激活事件
            public List<String> open_app_success;
            public List<String> open_app_false;
        }
    }
}
