/*
 * Callback pair for one request: either the parsed object of type T or an error text.
 */
package sx.talriria.com.bluefroglib.base.https;

public interface NetworkCallBack<T> {
    /**
     * @param t http请求成功后json解析成的对象
     */
    void onSuccess(T t);

    /**
     * @param msg http请求失败错误信息
     */
    void onError(String msg);
}
