/*
 * Recharge options reply: a result code plus a list of priced items, with every value kept as a
 * string.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

public class Mine_chongzhi_bean {

    public int result;
    public List<ListBean> list;

    public static class ListBean {
        public String price;
        public String gold;
        public String goodsid;
        public String name;
    }
}
