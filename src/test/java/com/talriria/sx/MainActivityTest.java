package com.talriria.sx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static host.App.shows;
import static host.App.until;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts as the launcher does and the home tab shows the server's columns and first news items. */
    @Test
    public void homeTabShowsTheServersColumnsAndNews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("home column", () -> shows(activity, "推荐") && shows(activity, "趣图"));
        until("first news", () -> shows(activity, "城市夜跑成新风尚"));
    }
}
