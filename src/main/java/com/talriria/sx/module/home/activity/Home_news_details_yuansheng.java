/*
 * Screen that only inflates home_news_details_yuansheng; doLoading, getIntentData, init and
 * registerEvent all have empty bodies.
 */
package com.talriria.sx.module.home.activity;

import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

//原生
public class Home_news_details_yuansheng extends Lvbh_activity_base {


    @Override
    protected int setLayout() {
        return R.layout.home_news_details_yuansheng;
    }

    @Override
    protected void doLoading() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void registerEvent() {

    }
}
