/*
 * Calls Home's request methods against the running server and reads each answer in one of two
 * ways. ask waits for the bean Home posts on EventBus, while callback waits for a NetworkCallBack
 * to be called. Alongside the answers it checks what Home stored in preferences (ssid, uid and the
 * ad switches) and what it echoes back, such as the column index and host. The last test points
 * Home's private HTTP client at a closed port to force every error path.
 */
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
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.App;
import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.https.NetworkCallBack;
import sx.talriria.com.bluefroglib.module.home.bean.Fenghuang_ad_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_delete_Account_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_tab_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_register;

import static com.talriria.sx.module.mine.activity.Mine_login_activity.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Home itself: the session it stores and sends, the ad switches it stores, the host it echoes, its path when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Home home = Home.getInstance(app);

    @Test
    public void loginStoresTheSessionThatRequestsCarry_logoutAndDeletionClearIt() {
        String phone = App.loggedInUser("pw-a");
        String ssid = App.pref("ssid");
        // The method reference serves as the Runnable that starts the request; the answer arrives
        // as a TestBean_login event.
        TestBean_login me = ask(TestBean_login.class, home::getUseinfo);
        assertEquals(0, me.result);
        assertEquals(phone, me.info.phone);
        assertEquals(me.info.uid, App.pref("uid"));

        // get_out ends the session, and both ssid and uid must be cleared, after which the server
        // refuses getUseinfo.
        assertEquals(0, ask(Dadan_result_info_bean.class, home::get_out).result);
        assertNull(App.pref("ssid"));
        assertNull(App.pref("uid"));
        assertEquals("请先登录", ask(TestBean_login.class, home::getUseinfo).msg);
        assertEquals("密码错误", login(phone, "pw-b").msg);
        // A refused login must leave ssid unset, which holds because get_out cleared it just
        // before.
        assertNull("a refused login stores no session", App.pref("ssid"));

        assertEquals(0, login(phone, "pw-a").result);
        // A new login must store a different ssid from the first one.
        assertNotEquals(ssid, App.pref("ssid"));
        // getLogout answers through a callback rather than an event, and its result is an Integer
        // compared by value.
        Home_delete_Account_bean gone = (Home_delete_Account_bean) callback(home::getLogout);
        assertEquals(Integer.valueOf(0), gone.result);
        assertNull(App.pref("ssid"));
        assertNull(App.pref("uid"));
    }

    @Test
    public void initDateStoresTheAdSwitches_columnsCarryTheirTabIndex() {
        // Setting "none" first proves that getInitDate overwrote the field with the server's
        // advertiser.
        MyApplication.advertiser = "none";
        Home_tab_bean init = ask(Home_tab_bean.class, home::getInitDate);
        Home_tab_bean.SettingBean.ShowAdBean ad = init.setting.show_ad;
        assertEquals(ad.is_show_floatad, App.pref("is_show_floatad"));
        assertEquals(ad.is_show_bannerad, App.pref("is_show_bannerad"));
        assertEquals(ad.is_show_newsad, App.pref("is_show_newsad"));
        assertEquals(ad.is_show_videoad, App.pref("is_show_videoad"));
        // Without differing seed values, the four equality checks above could pass even if one
        // pref were read for every switch.
        assertNotEquals("the switches differ in the seed", App.pref("is_show_floatad"), App.pref("is_show_videoad"));
        assertEquals(init.setting.advertiser, MyApplication.advertiser);

        String last = init.collist.get(init.collist.size() - 1).id;
        // index echoes the caller's argument and not the column's position, so the last column
        // asked with 0 gives 0 and the first asked with 2 gives 2.
        Home_top_column column = ask(Home_top_column.class, () -> home.getColumn(last, 0));
        assertEquals(0, column.index);
        Home_top_column first = ask(Home_top_column.class, () -> home.getColumn(init.collist.get(0).id, 2));
        assertEquals(2, first.index);
        assertNotEquals(column.cate.get(0).id, first.cate.get(0).id);
        assertNotNull(first.top.get(0).link);
    }

    @Test
    public void listsEchoTheCallersHost() {
        // The host argument 41 must come back unchanged in the answer.
        assertEquals(41, ask(Home_title_news_bean.class, () -> home.getHome_title_news(1, 5, "101", 41)).host);
    }

    @Test
    public void anUnreachableServerReachesTheCallersErrorPath() throws Exception {
        Field field = Home.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(home);
        // Binds a free port and closes it before any request, so the proxy address refuses
        // connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            client.setProxy("localhost", closed.getLocalPort());
        }
        // No retries, so each request reports its failure on the first refused connection.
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
        // The explicit type argument gives the lambda's callback the type Fenghuang_ad_bean, which
        // inference cannot find here.
        assertEquals("onError 网络错误", this.<Fenghuang_ad_bean>callback(cb -> home.getCSJAd("1057", 1920, 480, 1080, cb)));
    }

    private <T> T ask(Class<T> type, Runnable call) {
        // Registered before the call, so an answer posted during or after it is not missed.
        App.Events events = new App.Events();
        call.run();
        return events.await(type);
    }

    /** des: the bean handed to onSuccess, or "onError msg" */
    private <T> Object callback(Consumer<NetworkCallBack<T>> call) {
        // Either path stores a non-null value, so the wait ends on success or on error.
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
        // md5 is applied here, as the login screen does, so tests pass plain passwords.
        return ask(TestBean_login.class, () -> home.Login(phone, md5(pwd)));
    }

    private String favourite(Runnable call) {
        TestBean bean = ask(TestBean.class, call);
        // The favourite answer must carry position 4 before its content is returned.
        assertEquals(4, bean.getPosition());
        return bean.getContent();
    }
}
