/*
 * Screen that only inflates home_edit_fabu_activity; every hook from the base activity has an
 * empty body.
 */
package com.talriria.sx.module.home.activity;

import com.talriria.sx.R;

import sx.talriria.com.bluefroglib.base.activity.Lvbh_activity_base;

public class Home_edit_fabu_activity extends Lvbh_activity_base {
    @Override
    protected int setLayout() {
        return R.layout.home_edit_fabu_activity;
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
