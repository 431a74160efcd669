/*
 * Income reply with yesterday's coin and gold totals, per-date coin and gold series, and notice
 * and ad text.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

import java.util.List;

public class Dadan_Income_bean {

    public int result;
    public String msg;
    public double yestodayCoin;
    public int yestodayGold;
    public ListBean list;
    public String notice;
    public String ad;
    public String adlink;

    public static class ListBean {
        public List<CoinBean> coin;
        public List<GoldBean> gold;

        public static class CoinBean {
            public String date;
            /**
             * Coin values are doubles and gold values are ints, matching yestodayCoin and
             * yestodayGold.
             */
            public double value;
        }

        public static class GoldBean {
            public String date;
            public int value;
        }
    }
}
