package sx.talriria.com.bluefroglib.module.home.manage;

import android.app.Application;

import com.loopj.android.http.AsyncHttpClient;
import com.talriria.sx.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.Backend;
import host.App;
import sx.talriria.com.bluefroglib.base.bean.Dadan_forgot_info_bean;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Band_WX_bean;
import sx.talriria.com.bluefroglib.module.home.bean.DaDan_MyTask_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Income_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_Signin_bean_info;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_signToday_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_delete_Account_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_tab_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_retuen_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_Tixian_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_lingquTask_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_yaoqingma_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_pinlun_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_register;

import static com.talriria.sx.module.mine.activity.Mine_login_activity.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, through Home and the server replacement as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Home home = Home.getInstance(app);

    @Test
    public void loginStoresTheSessionThatRequestsCarry_logoutAndDeletionClearIt() {
        String phone = App.loggedInUser("pw-a");
        String ssid = App.pref("ssid");
        TestBean_login me = ask(TestBean_login.class, home::getUseinfo);
        assertEquals(0, me.result);
        assertEquals(phone, me.info.phone);
        assertEquals(me.info.uid, App.pref("uid"));

        assertEquals(0, ask(Dadan_result_info_bean.class, home::get_out).result);
        assertNull(App.pref("ssid"));
        assertNull(App.pref("uid"));
        assertEquals("请先登录", ask(TestBean_login.class, home::getUseinfo).msg);
        SharedPHelper.saveValue(app, "ssid", ssid);
        assertEquals("the server ended the session too", "请先登录", ask(TestBean_login.class, home::getUseinfo).msg);

        assertEquals(0, login(phone, "pw-a").result);
        assertNotEquals(ssid, App.pref("ssid"));
        Home_delete_Account_bean gone = (Home_delete_Account_bean) callback(home::getLogout);
        assertEquals(Integer.valueOf(0), gone.result);
        assertNull(App.pref("ssid"));
        assertNull(App.pref("uid"));
        assertEquals("该手机号未注册", login(phone, "pw-a").msg);
    }

    @Test
    public void wrongSmsCodeOrPasswordFailsWithTheServersMessage() {
        String phone = App.newPhone();
        String code = smsCode(phone);
        TestBean_register refused = ask(TestBean_register.class, () -> home.Register(phone, "1" + code, "pw-1"));
        assertNotEquals(0, refused.getPosition());
        assertEquals("验证码错误", refused.getContent());
        assertEquals(0, ask(TestBean_register.class, () -> home.Register(phone, code, "pw-1")).getPosition());
        assertEquals("该手机号已注册", ask(TestBean_register.class, () -> home.Register(phone, code, "pw-1")).getContent());

        TestBean_login wrong = login(phone, "pw-2");
        assertEquals(1, wrong.result);
        assertEquals("密码错误", wrong.msg);
        assertNull(App.pref("ssid"));
        assertEquals("该手机号未注册", login(App.newPhone(), "pw-1").msg);

        assertEquals("a used code is spent", "验证码错误",
                ask(Dadan_forgot_info_bean.class, () -> home.for_get_pwd(phone, code, "pw-2")).msg);
        String reset = smsCode(phone);
        assertEquals(0, ask(Dadan_forgot_info_bean.class, () -> home.for_get_pwd(phone, reset, "pw-2")).result);
        assertEquals("密码错误", login(phone, "pw-1").msg);
        assertEquals(0, login(phone, "pw-2").result);
        assertNotNull(App.pref("ssid"));
    }

    @Test
    public void initDateStoresTheAdSwitches_columnsCarryTheirTabIndex() {
        MyApplication.advertiser = "none";
        Home_tab_bean init = ask(Home_tab_bean.class, home::getInitDate);
        Home_tab_bean.SettingBean.ShowAdBean ad = init.setting.show_ad;
        assertEquals(ad.is_show_floatad, App.pref("is_show_floatad"));
        assertEquals(ad.is_show_bannerad, App.pref("is_show_bannerad"));
        assertEquals(ad.is_show_newsad, App.pref("is_show_newsad"));
        assertEquals(ad.is_show_videoad, App.pref("is_show_videoad"));
        assertNotEquals("the switches differ in the seed", App.pref("is_show_floatad"), App.pref("is_show_videoad"));
        assertEquals(init.setting.advertiser, MyApplication.advertiser);

        String last = init.collist.get(init.collist.size() - 1).id;
        Home_top_column column = ask(Home_top_column.class, () -> home.getColumn(last, 0));
        assertEquals(0, column.index);
        Home_top_column first = ask(Home_top_column.class, () -> home.getColumn(init.collist.get(0).id, 2));
        assertEquals(2, first.index);
        assertNotEquals(column.cate.get(0).id, first.cate.get(0).id);
        assertNotNull(first.top.get(0).link);
    }

    @Test
    public void listsPageAndEchoTheCallersHost() {
        Home_title_news_bean first = ask(Home_title_news_bean.class, () -> home.getHome_title_news(1, 5, "101", 41));
        assertEquals(41, first.host);
        assertEquals(5, first.list.size());
        assertFalse("banners come with the first page", first.banner.isEmpty());
        int last = first.totalpg;
        assertTrue(last > 1);
        Home_title_news_bean end = ask(Home_title_news_bean.class, () -> home.getHome_title_news(last, 5, "101", 42));
        assertEquals(42, end.host);
        assertEquals(first.total - (last - 1) * 5, end.list.size());
        assertNull(end.banner);
        assertNotEquals(first.list.get(0).id, end.list.get(0).id);
        Home_title_news_bean past = ask(Home_title_news_bean.class, () -> home.getHome_title_news(last + 1, 5, "101", 43));
        assertEquals(0, past.result);
        assertTrue("an empty page ends loading", past.list.isEmpty());
    }

    @Test
    public void rewardsAndTasksPayOnce() {
        App.loggedInUser("pw-r");
        assertEquals("阅读红包,获得10大胆币", reward(() -> home.getRead("1", System.currentTimeMillis())));
        assertEquals("今天已经领取过了", reward(() -> home.getRead("1", System.currentTimeMillis())));
        assertEquals("each article pays once", "阅读红包,获得10大胆币", reward(() -> home.getRead("2", System.currentTimeMillis())));
        assertEquals("分享APP,获得20大胆币", reward(home::HOME_SHAREAPP));
        assertEquals("今天已经领取过了", reward(home::HOME_SHAREAPP));
        assertEquals("领取成功,获得3.00元零钱", reward(() -> home.getGETTASKAWDD("1")));
        assertEquals("已经领取过了", reward(() -> home.getGETTASKAWDD("1")));

        DaDan_MyTask_bean tasks = ask(DaDan_MyTask_bean.class, home::getTask);
        assertEquals("1", tasks.list.newX.get(0).id);
        assertEquals(1, tasks.list.newX.get(0).status);
        assertEquals(0, tasks.list.newX.get(1).status);
        TestBean_login.InfoBean me = ask(TestBean_login.class, home::getUseinfo).info;
        assertEquals("40", me.gold);
        assertEquals("3.00", me.coin);
        Dadan_Income_bean income = ask(Dadan_Income_bean.class, home::getIncome);
        assertEquals(40, income.list.gold.get(6).value);
        assertEquals(3.0, income.list.coin.get(6).value, 0.001);
    }

    @Test
    public void signInOncePerDay_makeUpOnlyEarlierDaysOfTheMonth() {
        App.loggedInUser("pw-s");
        int today = LocalDate.now().getDayOfMonth();
        assertEquals(0, ask(Dadan_signToday_bean.class, home::getSignin_today).result);
        assertEquals("今天已经签到过了", ask(Dadan_signToday_bean.class, home::getSignin_today).msg);
        assertEquals("只能补签本月今天以前的日期", ask(Dadan_signToday_bean.class, () -> home.getSignin_Bu(today)).msg);
        if (today > 1) {
            assertEquals(0, ask(Dadan_signToday_bean.class, () -> home.getSignin_Bu(today - 1)).result);
            assertEquals("这一天已经签到过了", ask(Dadan_signToday_bean.class, () -> home.getSignin_Bu(today - 1)).msg);
        }
        Dadan_Signin_bean_info month = ask(Dadan_Signin_bean_info.class, home::getSignin);
        assertEquals("1", month.todaySign);
        assertEquals(today, month.list.get(today - 1).day);
        assertEquals(1, month.list.get(today - 1).sign);
        assertEquals(String.valueOf(Math.min(today, 2)), month.totalSign);
    }

    @Test
    public void rechargeStaysUnpaidUntilBillingMarksItPaid() {
        App.loggedInUser("pw-b");
        Mine_chongzhi_bean.ListBean pkg = ask(Mine_chongzhi_bean.class, home::getGETPKG).list.get(0);
        Mine_chongzhi_retuen_bean order = ask(Mine_chongzhi_retuen_bean.class, () -> home.getGuyPKG(pkg.goodsid));
        assertEquals(0, order.result);
        assertNotNull(order.orderinfo.prepay_id);
        App.settle(300);
        assertEquals("0", ask(TestBean_login.class, home::getUseinfo).info.gold);
        assertTrue(Backend.markPaid(order.orderinfo.prepay_id));
        assertEquals(pkg.gold, ask(TestBean_login.class, home::getUseinfo).info.gold);
        assertFalse("an order is paid once", Backend.markPaid(order.orderinfo.prepay_id));
        assertEquals(pkg.gold, ask(TestBean_login.class, home::getUseinfo).info.gold);
        assertNotEquals(0, ask(Mine_chongzhi_retuen_bean.class, () -> home.getGuyPKG("no-such-goods")).result);
    }

    @Test
    public void withdrawNeedsTheWechatBindingAndNoMoreThanTheBalance() {
        ask(TestBean_login.class, () -> home.WXLogin("auth-1"));
        TestBean_login.InfoBean wechat = ask(TestBean_login.class, home::getUseinfo).info;
        SharedPHelper.cleanData(app, "ssid");
        App.loggedInUser("pw-w");
        assertEquals("请先绑定微信", ask(Mine_Tixian_bean.class, () -> home.getCash("1")).msg);
        assertEquals("该微信已绑定其他账号", ask(Band_WX_bean.class, () -> home.HOME_BandWX("auth-2")).msg);
        assertEquals(0, ask(Mine_yaoqingma_bean.class, () -> home.Mine_submit_code(wechat.invite_code)).result);
        assertEquals("已经填写过邀请码了", ask(Mine_yaoqingma_bean.class, () -> home.Mine_submit_code(wechat.invite_code)).msg);

        ask(TestBean_login.class, () -> home.WXLogin("auth-3"));
        TestBean_login.InfoBean me = ask(TestBean_login.class, home::getUseinfo).info;
        assertEquals(wechat.uid, me.uid);
        double coin = Double.parseDouble(me.coin);
        assertEquals("the invite paid 3.00", Double.parseDouble(wechat.coin) + 3, coin, 0.001);
        String over = String.format(Locale.ROOT, "%.2f", coin + 0.01);
        assertEquals("零钱不足", ask(Mine_Tixian_bean.class, () -> home.getCash(over)).msg);
        assertEquals(0, ask(Mine_Tixian_bean.class, () -> home.getCash(me.coin)).result);
        assertEquals("0.00", ask(TestBean_login.class, home::getUseinfo).info.coin);
    }

    @Test
    public void favouritesAndLikesBelongToTheUser() {
        String phoneA = App.loggedInUser("pw-f");
        assertEquals("收藏成功!", favourite(() -> home.addfavo("3", "con")));
        assertEquals("已经收藏过了", favourite(() -> home.addfavo("3", "con")));
        assertEquals("收藏成功!", favourite(() -> home.addfavo("5")));
        assertEquals("1", ask(TestBean.class, () -> home.Checkcollect("3")).getContent());
        assertEquals(Collections.singletonList("3"), ids(ask(Home_title_news_bean.class, () -> home.getfavoList(1, 10, 1))));
        assertEquals("videos apart", Collections.singletonList("5"), ids(ask(Home_title_news_bean.class, () -> home.getvideosfavoList(1, 10, 2))));

        SharedPHelper.cleanData(app, "ssid");
        App.loggedInUser("pw-g");
        assertEquals("0", ask(TestBean.class, () -> home.Checkcollect("3")).getContent());
        assertTrue(ask(Home_title_news_bean.class, () -> home.getfavoList(1, 10, 3)).list.isEmpty());
        assertEquals("还没有收藏", favourite(() -> home.Cancelcollect("3")));
        String text = "B说" + System.nanoTime();
        assertEquals("评论成功", ask(TestBean_pinlun_bean.class, () -> home.comment("2", text, "con")).getContent());
        Mine_pinlun_bean.ListBean mine = ask(Mine_pinlun_bean.class, () -> home.get_comment(1, 10, "2", "con")).list.get(0);
        assertEquals(text, mine.con);
        assertEquals(5, ask(TestBean.class, () -> home.getDianzan(mine.id)).getPosition());
        TestBean again = ask(TestBean.class, () -> home.getDianzan(mine.id));
        assertEquals(7, again.getPosition());
        assertEquals("已经赞过了", again.getContent());

        login(phoneA, "pw-f");
        Mine_pinlun_bean.ListBean seen = ask(Mine_pinlun_bean.class, () -> home.get_comment(1, 10, "2", "con")).list.get(0);
        assertEquals("1", seen.zan);
        assertEquals(0, seen.iszan);
        assertEquals("还没有点赞", ask(TestBean.class, () -> home.CancelDianzan(mine.id)).getContent());
        assertEquals("取消成功!", favourite(() -> home.Cancelcollect("3")));
        assertEquals("0", ask(TestBean.class, () -> home.Checkcollect("3")).getContent());
    }

    @Test
    public void anUnreachableServerReachesTheCallersErrorPath() throws Exception {
        Field field = Home.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(home);
        try (ServerSocket closed = new ServerSocket(0)) {
            client.setProxy("localhost", closed.getLocalPort());
        }
        client.setMaxRetriesAndTimeout(0, 0);

        Home_title_news_bean news = ask(Home_title_news_bean.class, () -> home.getHome_title_news(1, 10, "101", 7));
        assertNotEquals(0, news.result);
        assertEquals("the failure keeps the caller's host", 7, news.host);
        assertEquals("网络错误", favourite(() -> home.addfavo("1", "con")));
        TestBean_login login = login("13800000001", "123456");
        assertNotEquals(0, login.result);
        assertEquals("网络错误", login.msg);
        assertNull(App.pref("ssid"));
        assertNotEquals(0, ask(TestBean_register.class, () -> home.Register(App.newPhone(), "1", "x")).getPosition());
        assertEquals("onError 网络错误", callback(home::getLogout));
        assertEquals("onError 网络错误", this.<Fenghuang_ad_bean>callback(cb -> home.getCSJAd("1057", 1920, 480, 1080, cb)));
    }

    private <T> T ask(Class<T> type, Runnable call) {
        App.Events events = new App.Events();
        call.run();
        return events.await(type);
    }

    /** des: the bean handed to onSuccess, or "onError msg" */
    private <T> Object callback(Consumer<NetworkCallBack<T>> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new NetworkCallBack<T>() {
            @Override
            public void onSuccess(T bean) {
                answer.set(bean);
            }

            @Override
            public void onError(String msg) {
                answer.set("onError " + msg);
            }
        });
        App.until("callback", () -> answer.get() != null);
        return answer.get();
    }

    private TestBean_login login(String phone, String pwd) {
        return ask(TestBean_login.class, () -> home.Login(phone, md5(pwd)));
    }

    private String smsCode(String phone) {
        assertEquals(0, ask(Dadan_result_info_bean.class, () -> home.getvcode(phone)).result);
        return Backend.smsCode(phone);
    }

    private String reward(Runnable call) {
        return ask(Mine_lingquTask_bean.class, call).msg;
    }

    private String favourite(Runnable call) {
        TestBean bean = ask(TestBean.class, call);
        assertEquals(4, bean.getPosition());
        return bean.getContent();
    }

    private static List<String> ids(Home_title_news_bean bean) {
        List<String> ids = new ArrayList<>();
        for (Home_title_news_bean.ListBean item : bean.list) {
            ids.add(item.id);
        }
        return ids;
    }
}
