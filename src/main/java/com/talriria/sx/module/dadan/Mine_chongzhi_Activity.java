/*
 * Recharge screen that lists coin packages and starts a WeChat payment for the chosen one. init
 * registers with EventBus and asks Home for the package list. The Mine_chongzhi_bean reply fills
 * list and installs the grid adapter, whose cells store the tapped package's goodsid in id. The
 * pay button checks the agreement box and id before asking Home to order that package. The
 * Mine_chongzhi_retuen_bean reply is turned into a signed PayReq and sent to WeChat, and the
 * EventBus registration lasts until onDestroy.
 */
package com.talriria.sx.module.dadan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.utils.Constant;
import com.talriria.sx.utils.MD5Util;
import com.talriria.sx.utils.WeiXin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;
import sx.talriria.com.bluefroglib.base.utils.SB;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_bean;
import sx.talriria.com.bluefroglib.module.home.bean.Mine_chongzhi_retuen_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

public class Mine_chongzhi_Activity extends Lvbh_activity_base {

    private GridView chongzhi_gw;
    /**
     * Packages shown by the grid; the adapter reads this list directly and keeps a parallel list
     * of selection flags sized from it.
     */
    private List<Mine_chongzhi_bean.ListBean> list = new ArrayList<>();
    private TextView mygold_tv;
    String gold = "";
    private LinearLayout setting_back_btn_IG;

    private TextView title_tv;
    private TextView mine_chongzhi_btn;
    private CheckBox register_agreen_CB;
    /**
     * goodsid of the selected package; it stays empty until a grid cell is tapped, and while empty
     * the pay button only shows a message.
     */
    String id = "";

    @Override
    protected int setLayout() {
        return R.layout.mine_chongzhi_activity;
    }

    @Override
    protected void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // gold stays empty when no gold extra is passed, so the header then shows no amount.
        if (extras.getString("gold") != null) {
            gold = extras.getString("gold");
        }
    }

    @Override
    protected void init() {

        // Registered before getGETPKG is called so the package reply is not posted before this
        // activity listens.
        EventBus.getDefault().register(this);

        Home.getInstance(Mine_chongzhi_Activity.this).getGETPKG();

        chongzhi_gw = findViewById(R.id.chongzhi_gw);

        mygold_tv = findViewById(R.id.mygold_tv);

        setting_back_btn_IG = findViewById(R.id.setting_back_btn_IG);

        title_tv = findViewById(R.id.title_tv);

        mine_chongzhi_btn = findViewById(R.id.mine_chongzhi_btn);

        register_agreen_CB = findViewById(R.id.register_agreen_CB);

        mine_chongzhi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks must pass before an order is placed; an unchecked box or no chosen
                // package only shows a message.
                if (!register_agreen_CB.isChecked()) {
                    SB.showShortMessage(Mine_chongzhi_Activity.this, "请选择支付方式");
                    return;
                }

                if (TextUtils.isEmpty(id)) {
                    SB.showShortMessage(Mine_chongzhi_Activity.this, "请选择套餐");
                    return;
                }

                Home.getInstance(Mine_chongzhi_Activity.this).getGuyPKG(id);
            }
        });

        title_tv.setText("充值");

        mygold_tv.setText("我的大胆币:" + gold);

        setting_back_btn_IG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        if (weiXin.getType() == 3) {
            weiXin.getErrCode();
        }
    }

    @Subscribe
    public void onEvent(Mine_chongzhi_retuen_bean bean) {

        // Only result 0 starts a payment; any other result is ignored without a message.
        if (bean.result == 0) {

            IWXAPI api = WXAPIFactory.createWXAPI(Mine_chongzhi_Activity.this, null);
            api.registerApp(Constant.WECHAT_APPID);

            PayReq payReq = new PayReq();
            payReq.appId = bean.orderinfo.appid;
            payReq.partnerId = bean.orderinfo.mch_id;
            payReq.prepayId = bean.orderinfo.prepay_id;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = bean.orderinfo.nonce_str;
            payReq.timeStamp = bean.orderinfo.timestamp;

            // The signature uses the lowercase names appid, partnerid, prepayid, noncestr,
            // timestamp and package with the same values as payReq, and the TreeMap keeps them in
            // key order for createSign.
            SortedMap<String, String> signParams = new TreeMap<String, String>();
            signParams.put("appid", bean.orderinfo.appid);
            signParams.put("partnerid", bean.orderinfo.mch_id);
            signParams.put("prepayid", bean.orderinfo.prepay_id);
            signParams.put("noncestr", bean.orderinfo.nonce_str);
            signParams.put("timestamp", bean.orderinfo.timestamp);
            signParams.put("package", "Sign=WXPay");

            payReq.sign = createSign("utf-8", signParams);
            api.sendReq(payReq);
        }
    }

    /**
     * Joins the entries in the map's iteration order as k=v& pairs, appends
     * key=Constant.WECHAT_KEY, MD5-hashes the text in the given encoding and uppercases the
     * result. For the map built above the input reads
     * appid=...&noncestr=...&package=Sign=WXPay&partnerid=...&prepayid=...&timestamp=...&key=...,
     * because a TreeMap yields its keys in ascending order. A null value is appended as the text
     * null.
     */
    public static String createSign(String characterEncoding, SortedMap<String, String> parameters) {
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();

            sb.append(k + "=" + v + "&");

        }

        sb.append("key=" + Constant.WECHAT_KEY);
        return MD5Util.MD5Encode(sb.toString(), characterEncoding).toUpperCase();
    }

    @Subscribe
    public void onEvent(Mine_chongzhi_bean bean) {


        if (bean.result == 0) {

            if (bean.list.size() > 0) {

                // Entries are appended, so each reply adds to what is already listed.
                list.addAll(bean.list);

            }

            // Created after the list is filled because the constructor sizes the selection flags
            // from list.size(); each new adapter starts with no cell highlighted.
            MyTaocang_Adapter taocang_adapter = new MyTaocang_Adapter();

            chongzhi_gw.setAdapter(taocang_adapter);
            taocang_adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void registerEvent() {

    }

    class MyTaocang_Adapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        /**
         * One flag per package, true only for the highlighted cell; getView indexes it with the
         * row position, so it must be as long as list.
         */
        private List<Boolean> isClicks;

        public MyTaocang_Adapter() {
            mInflater = LayoutInflater.from(Mine_chongzhi_Activity.this);
            isClicks = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                isClicks.add(false);
            }
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself rather than the package.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int i, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            View v = view;
            if (view == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.mytaocang_adapter, null);
                holder.mine_chongzhi_price = v.findViewById(R.id.mine_chongzhi_price);
                holder.mine_chongzhi_gold = v.findViewById(R.id.mine_chongzhi_gold);
                holder.mine_chongzhi_bg_ln = v.findViewById(R.id.mine_chongzhi_bg_ln);
            } else {
                // Recycled rows carry their holder in the tag that is set at the end of every
                // getView.
                holder = (ViewHolder) v.getTag();
            }
            holder.mine_chongzhi_gold.setText(list.get(i).gold + "大胆币");

            holder.mine_chongzhi_price.setText(list.get(i).price + "元");

            if (isClicks.get(i)) {
                holder.mine_chongzhi_price.setTextColor(getResources().getColor(R.color.colorAccent));
                holder.mine_chongzhi_gold.setTextColor(getResources().getColor(R.color.colorAccent));
                holder.mine_chongzhi_bg_ln.setBackgroundResource(R.drawable.ad_background1);
            } else {
                holder.mine_chongzhi_price.setTextColor(getResources().getColor(R.color.main_text_theam));
                holder.mine_chongzhi_gold.setTextColor(getResources().getColor(R.color.font_black_contact));
                holder.mine_chongzhi_bg_ln.setBackgroundResource(R.drawable.ad_background_black);
            }
            // The listener is reattached on every bind so it uses this row's position. Inside
            // onClick the loop's own i shadows the row position only within the loop, and
            // afterwards i is the row again. Tapping row 2 of 4 leaves the flags false, false,
            // true, false, redraws every row with row 2 in the accent colors, and stores that
            // package's goodsid in id.
            holder.mine_chongzhi_bg_ln.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(i, true);
                    notifyDataSetChanged();
                    id = list.get(i).goodsid;
                }
            });
            v.setTag(holder);
            return v;
        }

        class ViewHolder {
            public TextView mine_chongzhi_price;
            public TextView mine_chongzhi_gold;
            public LinearLayout mine_chongzhi_bg_ln;

        }
    }


}
