/*
 * Fixes the order subclasses rely on in onCreate. The layout is set first so findViewById works in
 * init. getIntentData comes next, so fields such as kind or type are set before init reads them.
 */
package sx.talriria.com.bluefroglib.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * des:Activity基类，子类给出布局，然后依次取参数、初始化、注册事件、加载数据。
 */
public abstract class Lvbh_activity_base extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        getIntentData();
        init();
        registerEvent();
        doLoading();
    }

    protected abstract int setLayout();

    protected abstract void getIntentData();

    protected abstract void init();

    protected abstract void registerEvent();

    protected abstract void doLoading();
}
