/*
 * Every endpoint method builds its parameters with p(), and send() posts them and parses the reply
 * with fastjson. call() merges success and failure into one Reply: a failure becomes a bean of the
 * same class with result -1, so event() and list() can hand either outcome straight to EventBus.
 * Some methods act on the result or post a different event. Login keeps ssid and uid in
 * SharedPHelper and logout clears them. p() reads ssid back on every later request, so login has
 * to finish before requests that need the session.
 */
package sx.talriria.com.bluefroglib.module.home.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talriria.sx.utils.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cz.msebera.android.httpclient.Header;
import sx.talriria.com.bluefroglib.base.bean.Dadan_forgot_info_bean;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.https.Http;
import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Band_WX_bean;
import sx.talriria.com.bluefroglib.module.home.bean.DaDan_MyTask_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Income_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Signin_bean_info;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_list_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_signToday_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_uploadhead_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_delete_Account_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_tab_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_retuen_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Code_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_Tixian_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_info_mation_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_lingquTask_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_yaoqingma_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_register;

/**
 * des:接口请求类，每个接口向 Http.HOST 发请求（带登录用户的ssid），
 * 结果解析成bean后经EventBus发出（getCSJAd、getLogout交给NetworkCallBack）。
 */
public class Home {
    private static final String TAG = "Home";
    /**
     * The only message send() passes to onError; call() also copies it into the msg of its failure
     * bean.
     */
    private static final String NET_ERROR = "网络错误";
    /**
     * Single shared instance, replaced by getInstance when it is called with a different
     * application context.
     */
    private static Home home;
    /**
     * Always an application context, because getInstance converts its argument, so the singleton
     * never holds an Activity.
     */
    private final Context context;
    /**
     * One client for all requests, including the direct GETs of UpInfo.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Receives either the parsed bean or the failure bean built by call(), so a reply handles both
     * outcomes through one path.
     */
    private interface Reply<T> {
        void on(T bean);
    }

    private Home(Context context) {
        this.context = context;
    }

    /**
     * Reduces the argument to its application context and builds a new Home only when none exists
     * or the stored context differs, so within one process it keeps returning the same object.
     */
    public static Home getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (home == null || home.context != app) {
            home = new Home(app);
        }
        return home;
    }

    /**
     * des:键值对组成请求参数，值为null的不发送。
     */
    private RequestParams p(Object... keyValues) {
        // Starts from the params Http.getRequestParams builds for this context and adds the pairs
        // on top of them.
        RequestParams params = Http.getRequestParams(context);
        // Reads the arguments two at a time, key then value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For
        // example, p("page", 2, "cate", "x") puts page="2" and cate="x".
        for (int i = 0; i < keyValues.length; i += 2) {
            // Non-null values go through String.valueOf, so an int 2 becomes "2" and a long keeps
            // all its digits; null stays null.
            params.put((String) keyValues[i], keyValues[i + 1] == null ? null : String.valueOf(keyValues[i + 1]));
        }
        // Added last, so the session currently stored in SharedPHelper is sent and overrides any
        // ssid pair passed in.
        params.put("ssid", SharedPHelper.getValue(context, "ssid"));
        return params;
    }

    /**
     * Posts to Http.HOST + "/" + api and parses the whole body with fastjson into type. Every
     * transport failure reaches back.onError as NET_ERROR, never as the server's body.
     */
    private <T> void send(final String api, RequestParams params, final Class<T> type, final NetworkCallBack<T> back) {
        client.post(Http.HOST + "/" + api, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                // Any success status lands here whatever the body's result says; the server's own
                // result code is checked later by each reply.
                back.onSuccess(JSON.parseObject(body, type));
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable e) {
                // Logs the endpoint, the HTTP status and the exception before reporting the
                // generic message.
                LogUtils.e(TAG, api + " " + status + " " + e);
                back.onError(NET_ERROR);
            }
        });
    }

    /**
     * des:失败时交给reply一个同类型的bean：result -1、msg“网络错误”、host原样。
     */
    private <T> void call(String api, RequestParams params, final int host, final Class<T> type, final Reply<T> reply) {
        // Adapts send's two callbacks into the single Reply, so callers write one handler for both
        // outcomes.
        send(api, params, type, new NetworkCallBack<T>() {
            @Override
            public void onSuccess(T bean) {
                reply.on(bean);
            }

            @Override
            public void onError(String msg) {
                // Builds the failure bean by parsing a small JSON text into type, so any bean with
                // result, msg and host fields gets them filled. For example, host 3 gives result
                // -1, msg NET_ERROR and host 3; a class without a host field ignores that key.
                reply.on(JSON.parseObject("{\"result\":-1,\"msg\":\"" + msg + "\",\"host\":" + host + "}", type));
            }
        });
    }

    /**
     * Shorthand for list with host 0, for endpoints whose subscribers have no need to tell
     * requests apart.
     */
    private void event(String api, RequestParams params, Class<?> type) {
        list(api, params, 0, type);
    }

    /**
     * Posts every reply, whether a success or a failure bean, to EventBus. host only matters on
     * failure: it is copied into the failure bean so a subscriber that shows several lists can
     * tell which one failed.
     */
    private void list(String api, RequestParams params, int host, Class<?> type) {
        call(api, params, host, type, this::post);
    }

    /**
     * Delivers the bean to every subscriber of its class on the default EventBus.
     */
    private void post(Object bean) {
        EventBus.getDefault().post(bean);
    }

    /**
     * Removes the stored session; after this, p() sends whatever SharedPHelper returns for the
     * missing ssid key.
     */
    private void clearLogin() {
        SharedPHelper.cleanData(context, "ssid");
        SharedPHelper.cleanData(context, "uid");
    }

    /**
     * des:首页配置，保存广告开关和广告商
     */
    public void getInitDate() {
        // The switches are stored only on result 0, so a failed request keeps the values from an
        // earlier start; the bean is posted either way.
        call("getInitDate", p(), 0, Home_tab_bean.class, bean -> {
            if (bean.result == 0) {
                Home_tab_bean.SettingBean.ShowAdBean ad = bean.setting.show_ad;
                SharedPHelper.saveValue(context, "is_show_floatad", ad.is_show_floatad);
                SharedPHelper.saveValue(context, "is_show_bannerad", ad.is_show_bannerad);
                SharedPHelper.saveValue(context, "is_show_newsad", ad.is_show_newsad);
                SharedPHelper.saveValue(context, "is_show_videoad", ad.is_show_videoad);
                // Kept in a static field for the ad code to read. AdsTest uses "2" for the
                // server's ads and "1" for the SDK's ads.
                MyApplication.advertiser = bean.setting.advertiser;
            }
            post(bean);
        });
    }

    /**
     * des:栏目的顶部入口和分类，index为底部tab位置；失败时不发（订阅者没有失败处理）
     */
    public void getColumn(String colId, final int index) {
        // Only a successful column is posted, carrying the caller's tab index so the subscriber
        // knows which tab asked; a failure produces no event.
        call("getColumn", p("col", colId), 0, Home_top_column.class, bean -> {
            if (bean.result == 0) {
                bean.index = index;
                post(bean);
            }
        });
    }

    /**
     * des:广告监测上报，直接请求监测地址
     */
    public void UpInfo(final String url) {
        // Sends a bare GET to the given URL, outside Http.HOST and without p(), so no ssid is
        // attached. The response is ignored and a failure is only logged.
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable e) {
                LogUtils.e(TAG, "UpInfo " + url + " " + e);
            }
        });
    }

    public void getCSJAd(String adId, int height, int densityDpi, int width, NetworkCallBack<Fenghuang_ad_bean> back) {
        // The ints pass through p() as text, for example height 300 as "300". The caller's
        // callback gets the bean or NET_ERROR directly, without EventBus.
        send("getCSJAd", p("adid", adId, "height", height, "dpi", densityDpi, "width", width), Fenghuang_ad_bean.class, back);
    }

    public void getHome_title_news(int page, int pageSize, String cate, int host) {
        // host is sent to the server and also kept for the failure bean, so the request and its
        // failure carry the same list tag.
        list("getHome_title_news", p("page", page, "pagesize", pageSize, "cate", cate, "host", host), host, Home_title_news_bean.class);
    }

    /**
     * des:收藏的新闻
     */
    public void getfavoList(int page, int pageSize, int host) {
        list("getfavoList", p("page", page, "pagesize", pageSize, "host", host), host, Home_title_news_bean.class);
    }

    /**
     * Uses host 0, the same tag that event() gives.
     */
    public void getfavoList(int page, int pageSize) {
        getfavoList(page, pageSize, 0);
    }

    /**
     * des:收藏的视频
     */
    public void getvideosfavoList(int page, int pageSize, int host) {
        list("getvideosfavoList", p("page", page, "pagesize", pageSize, "host", host), host, Home_title_news_bean.class);
    }

    public void getDadan(int page, String cate, int host) {
        list("getDadan", p("page", page, "cate", cate, "host", host), host, Dadan_list_bean.class);
    }

    /**
     * des:自己发布的内容
     */
    public void gethisory(int page, String cate, int host) {
        list("gethisory", p("page", page, "cate", cate, "host", host), host, Dadan_list_bean.class);
    }

    public void delete_dadan(String id) {
        event("delete_dadan", p("id", id), Dadan_result_info_bean.class);
    }

    /**
     * des:发布大胆内容，pics为Base64图片，video为Base64视频或""
     */
    public void fabu_dadan(String cate, String title, String des, List<String> pics, String video) {
        // pics travels as one JSON array string, so two images become ["a","b"]; video is sent as
        // given.
        event("fabu_dadan", p("cate", cate, "title", title, "des", des, "pics", JSON.toJSONString(pics), "video", video),
                Dadan_result_info_bean.class);
    }

    /**
     * des:收藏，type "con"新闻、"no"大胆内容；结果为TestBean 4
     */
    public void addfavo(String id, String type) {
        // Success and failure both post TestBean 4 with the bean's msg, so subscribers learn the
        // outcome only from that text, which is NET_ERROR on a network failure.
        call("addfavo", p("id", id, "type", type), 0, Dadan_result_info_bean.class, bean -> post(new TestBean(4, bean.msg)));
    }

    public void addfavo(String id) {
        // Defaults the type to "con".
        addfavo(id, "con");
    }

    public void Cancelcollect(String id, String type) {
        call("Cancelcollect", p("id", id, "type", type), 0, Dadan_result_info_bean.class, bean -> post(new TestBean(4, bean.msg)));
    }

    public void Cancelcollect(String id) {
        Cancelcollect(id, "con");
    }

    /**
     * des:是否已收藏，TestBean 3，"0"为未收藏
     */
    public void Checkcollect(String id) {
        // Parsed as a plain JSONObject. A failed request yields one without isfavo, so getIntValue
        // gives 0 and "0" is posted, the same as for an item that is not collected.
        call("Checkcollect", p("id", id), 0, JSONObject.class, bean -> post(new TestBean(3, String.valueOf(bean.getIntValue("isfavo")))));
    }

    public void comment(String id, String text, String type) {
        // Posts TestBean_pinlun_bean 1 whatever the outcome, with either the server's message or
        // NET_ERROR.
        call("comment", p("id", id, "con", text, "type", type), 0, Dadan_result_info_bean.class,
                bean -> post(new TestBean_pinlun_bean(1, bean.msg)));
    }

    public void get_comment(int page, int pageSize, String id, String type) {
        event("get_comment", p("page", page, "pagesize", pageSize, "id", id, "type", type), Mine_pinlun_bean.class);
    }

    /**
     * des:点赞评论，成功TestBean 5，失败7
     */
    public void getDianzan(String id) {
        // A network failure has result -1, so it also posts 7.
        call("getDianzan", p("id", id), 0, Dadan_result_info_bean.class, bean -> post(new TestBean(bean.result == 0 ? 5 : 7, bean.msg)));
    }

    /**
     * des:取消点赞，成功TestBean 6，失败7
     */
    public void CancelDianzan(String id) {
        call("CancelDianzan", p("id", id), 0, Dadan_result_info_bean.class, bean -> post(new TestBean(bean.result == 0 ? 6 : 7, bean.msg)));
    }

    /**
     * des:阅读红包
     */
    public void getRead(String id, long time) {
        // time is a long and is sent as its decimal text.
        event("getRead", p("id", id, "time", time), Mine_lingquTask_bean.class);
    }

    public void HOME_Sharearticle() {
        event("HOME_Sharearticle", p(), Mine_lingquTask_bean.class);
    }

    public void HOME_SHAREAPP() {
        event("HOME_SHAREAPP", p(), Mine_lingquTask_bean.class);
    }

    /**
     * des:激励视频奖励，结果无人接收
     */
    public void reson_jiangli() {
        // Nothing is posted; the outcome reaches only the log.
        call("reson_jiangli", p(), 0, Mine_lingquTask_bean.class, bean -> LogUtils.i(TAG, "reson_jiangli " + bean.msg));
    }

    public void getTask() {
        event("getTask", p(), DaDan_MyTask_bean.class);
    }

    public void getIncome() {
        event("getIncome", p(), Dadan_Income_bean.class);
    }

    public void getUseinfo() {
        event("getUseinfo", p(), TestBean_login.class);
    }

    public void getGETTASKAWDD(String taskId) {
        event("getGETTASKAWDD", p("id", taskId), Mine_lingquTask_bean.class);
    }

    public void getSignin() {
        event("getSignin", p(), Dadan_Signin_bean_info.class);
    }

    public void getSignin_today() {
        event("getSignin_today", p(), Dadan_signToday_bean.class);
    }

    /**
     * des:补签本月的某一天
     */
    public void getSignin_Bu(int day) {
        event("getSignin_Bu", p("day", day), Dadan_signToday_bean.class);
    }

    public void getGETPKG() {
        event("getGETPKG", p(), Mine_chongzhi_bean.class);
    }

    /**
     * des:下充值订单
     */
    public void getGuyPKG(String goodsId) {
        event("getGuyPKG", p("goodsid", goodsId), Mine_chongzhi_retuen_bean.class);
    }

    /**
     * des:提现
     */
    public void getCash(String money) {
        event("getCash", p("money", money), Mine_Tixian_bean.class);
    }

    public void HOME_BandWX(String code) {
        event("HOME_BandWX", p("code", code), Band_WX_bean.class);
    }

    public void HOME_UnBandWX() {
        event("HOME_UnBandWX", p(), Band_WX_bean.class);
    }

    /**
     * des:邀请二维码图片地址
     */
    public void HOME_HOME_GETQRCODE() {
        event("HOME_HOME_GETQRCODE", p(), Code_bean.class);
    }

    public void Mine_submit_code(String code) {
        event("Mine_submit_code", p("code", code), Mine_yaoqingma_bean.class);
    }

    /**
     * des:发送短信验证码
     */
    public void getvcode(String phone) {
        event("getvcode", p("phone", phone), Dadan_result_info_bean.class);
    }

    public void for_get_pwd(String phone, String code, String pwd) {
        event("for_get_pwd", p("phone", phone, "code", code, "pwd", pwd), Dadan_forgot_info_bean.class);
    }

    /**
     * des:登录，pwd为md5后的密码；成功保存ssid和uid
     */
    public void Login(String phone, String md5Pwd) {
        // Sends the password exactly as given, so the caller must hash it first.
        login("Login", p("phone", phone, "pwd", md5Pwd));
    }

    public void WXLogin(String code) {
        login("WXLogin", p("code", code));
    }

    private void login(String api, RequestParams params) {
        // Shared by Login and WXLogin, so both store the session the same way.
        call(api, params, 0, TestBean_login.class, bean -> {
            if (bean.result == 0) {
                // ssid and uid are saved before the bean is posted, so a subscriber that sends new
                // requests already gets the session from p(). bean.info is read only on result 0.
                SharedPHelper.saveValue(context, "ssid", bean.ssid);
                SharedPHelper.saveValue(context, "uid", bean.info.uid);
            }
            post(bean);
        });
    }

    public void Register(String phone, String code, String pwd) {
        // TestBean_register's position carries the server's result code, for example 0 on success
        // and -1 on a network failure.
        call("Register", p("phone", phone, "code", code, "pwd", pwd), 0, Dadan_result_info_bean.class,
                bean -> post(new TestBean_register(bean.result, bean.msg)));
    }

    /**
     * des:退出登录
     */
    public void get_out() {
        call("get_out", p(), 0, Dadan_result_info_bean.class, bean -> {
            if (bean.result == 0) {
                // The session is cleared only when the server accepts the logout; on failure the
                // user stays logged in on the device.
                clearLogin();
            }
            post(bean);
        });
    }

    /**
     * des:注销帐号
     */
    public void getLogout(final NetworkCallBack<Home_delete_Account_bean> back) {
        send("getLogout", p(), Home_delete_Account_bean.class, new NetworkCallBack<Home_delete_Account_bean>() {
            @Override
            public void onSuccess(Home_delete_Account_bean bean) {
                // result is boxed here, so the null check keeps a body without result from
                // throwing on unboxing. Only result 0 clears the session, and it is cleared before
                // the caller is told.
                if (bean.result != null && bean.result == 0) {
                    clearLogin();
                }
                back.onSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                // Network errors pass through unchanged as NET_ERROR.
                back.onError(msg);
            }
        });
    }

    /**
     * des:修改头像（Base64图片）或名称，不改的传""
     */
    public void upload_head(String head, String name) {
        event("upload_head", p("head", head, "name", name), Dadan_uploadhead_bean.class);
    }

    /**
     * des:未登录时的游客信息
     */
    public void get_my_info() {
        event("get_my_info", p(), Mine_info_mation_bean.class);
    }
}
