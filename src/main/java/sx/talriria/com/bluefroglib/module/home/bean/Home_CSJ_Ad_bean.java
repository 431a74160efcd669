/*
 * Ad reply with a status, a message and a data tree describing one ad. The tree holds display text
 * and images, an app download block, video properties and per-event string lists. Every nested
 * type implements Serializable, so the tree serializes as a whole. None declares a
 * serialVersionUID, so adding or removing a field changes the computed one and breaks reading
 * older serialized copies.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.io.Serializable;
import java.util.List;

public class Home_CSJ_Ad_bean implements Serializable {

    /**
     * The status is named status here, while the other ad reply uses code.
     */
    public int status;
    public DataBean data;
    public String msg;
    public String unique;

    public static class DataBean implements Serializable {
        public boolean is_gdt;
        public String landingPage;
        public String html;
        public VideoEventBean video_event;
        public String title;
        public String log;
        public String image;
        public String icon;
        public String special;
        public AppBean app;
        public int interaction_type;
        public String replace;
        public String deeplink;
        public String desc;
        public VideoBaseBean video_base;
        public EventBean event;
        public int ad_type;
        public int ad_height;
        public int ad_width;

        /**
         * Video events are typed Object, so the parser stores whatever JSON arrives for each one,
         * and callers must check the runtime type before casting. Field names mirror the JSON keys
         * exactly, underscores and capitals included.
         */
        public static class VideoEventBean implements Serializable {
            public Object Off_Mute_Playback;
            public Object Exit_Full_Screen_Playback;
            public Object Video_Load;
            public Object Start_Playing;
            public Object Pause_Playing;
            public Object Playing_End;
            public Object Replay;
            public Object Skip;
            public Object Close;
            public PlayProgressBean Play_Progress;
            public Object Silent_Play;
            public Object Full_Screen_Playing;
            public Object Video_Show;
            public Object Video_Error;
            public Object Video_Click;

            public static class PlayProgressBean implements Serializable {
                public Object schedule;
                public int type;
            }
        }

        public static class AppBean implements Serializable {
            public String app_name;
            public String app_url;
            public String app_version;
            public String app_pkg;
            public int app_size;
            public String app_md5;
        }

        public static class VideoBaseBean implements Serializable {
            public int video_time;
            public int video_size;
            public String video_url;
        }

        public static class EventBean implements Serializable {
            public List<String> start_down;
            public List<String> active_app;
            public List<String> install_done;
            public List<String> start_install;
            public List<String> show;
            public List<String> down_done;
            public List<String> click;
            public List<String> open_app_false;
            public List<String> open_app_success;
        }
    }
}
