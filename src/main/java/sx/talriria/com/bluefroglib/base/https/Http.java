/*
 * Network helper with a fixed base address, a static context slot and a connectivity check. init
 * stores a context in a static field that every instance shares, and the constructor only passes
 * that same field back to init. getRequestParams returns a new empty parameter set on each call
 * and does not use its context. isNetConnection asks the system for all networks and reports
 * whether any one is connected.
 */
package sx.talriria.com.bluefroglib.base.https;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.RequestParams;

/**
 * des:网络请求类，
 */

public class Http {

  public static final String HOST = "https://service.example/api";
  private static Context mContext;
  private static final String TAG = "Http";

  public static void init(Context context) {
    mContext = context;
  }

  public Http() {
    init(mContext);
  }

  @SuppressLint("MissingPermission")
  public static RequestParams getRequestParams(Context context) {
    return new RequestParams();
  }

  /**
   * 获取网络状态,
   *
   * @param context 上下文
   * @return true已连接网络, false未连接网络
   */
  public static boolean isNetConnection(Context context) {
    final ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    @SuppressLint("MissingPermission")
    final NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
    if (networkInfo != null) {
      // Returns on the first connected entry; a null manager, a null array or no connected entry
      // all give false.
      for (NetworkInfo info : networkInfo) {
        if (info.getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }

}
