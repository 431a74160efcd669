/*
 * A Robolectric test of the main screen's first column: the shortcut pager with its page dots and
 * links, the category tabs, and the dadan button that the news column hides.
 */
package com.talriria.sx.module.frgment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.talriria.sx.MainActivity;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.DaDan_list_Activity;
import com.talriria.sx.module.mine.activity.Dadan_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static host.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment1Test {

    /** Six shortcuts on two pages of five with dots, a tap opens the link; "大胆号" is a button, not a tab. */
    @Test
    public void shortcutsCategoriesAndDadanButton() {
        MainActivity main = start(MainActivity.class, null);
        until("home column", () -> shows(main, "热点") && shows(main, "趣图"));
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager top = home.findViewById(R.id.viewpager_head_top);
        RadioGroup dots = home.findViewById(R.id.points);
        // Six shortcuts at five per page need two pages, and each page gets one dot.
        assertEquals(2, top.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        top.setCurrentItem(1);
        // Turning to page index 1 must check the second dot.
        assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
        ((View) text(top, "旅游").getParent()).performClick();
        assertEquals("http://service.example/api/article?id=17", opened(Dadan_webview.class).getIntent().getStringExtra("link"));
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab)).getTabCount());
        home.findViewById(R.id.dadan_btn).performClick();
        opened(DaDan_list_Activity.class);
        main.findViewById(R.id.tab_news_LN).performClick();
        until("news column", () -> shows(main, "要闻"));
        // Once the news tab has been shown, fragment index 1 is taken as the news column; its
        // dadan button is gone.
        View news = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.GONE, news.findViewById(R.id.dadan_btn).getVisibility());
    }
}
