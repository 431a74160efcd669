/*
 * Base response holding the integer result code; the tab, news title and top column replies
 * inherit it.
 */
package sx.talriria.com.bluefroglib.base.bean;

public class BaseResepons {
    public int result;//响应返回码
    @Override
    public String toString() {
        return "BaseResepons{" +
                "result=" + result +
                '}';
    }
}
