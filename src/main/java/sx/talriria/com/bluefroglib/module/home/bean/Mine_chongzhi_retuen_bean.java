/*
 * Order reply holding a result code and the order info returned for a recharge. All order fields
 * are strings exactly as received, including money and timestamp, so any arithmetic needs explicit
 * parsing.
 */
package sx.talriria.com.bluefroglib.module.home.bean;

public class Mine_chongzhi_retuen_bean {

    public int result;
    public OrderinfoBean orderinfo;

    public static class OrderinfoBean {
        public String orderno;
        public String nonce_str;
        public String mch_id;
        public String sign;
        public String name;
        public String return_msg;
        public String money;
        public String timestamp;
        public String trade_type;
        public String appid;
        public String return_code;
        public String result_code;
        public String prepay_id;
        public String sign1;
        public String nonce_str1;
    }
}
