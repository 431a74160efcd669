/*
 * Reuses the collection screen for six category pages. titles is swapped in getIntentData, and
 * each page becomes a content fragment for the matching CATES key. init relabels the header and
 * makes the tabs scrollable.
 */
package com.talriria.sx.module.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.mine.fragment.Mine_DaDanFragment_cont;

/**
 * des:历史记录，用户自己发布的内容，按分类分页
 */
public class Mine_hisstory_list_Activity extends Mine_collect_actity1 {

    /**
     * Parallel to titles: position 2 is labelled 段子 and loads "joke".
     */
    private static final String[] CATES = {"pic", "video", "joke", "topic", "question", "chat"};

    @Override
    protected void getIntentData() {
        titles = new String[]{"图片", "视频", "段子", "话题", "问答", "唠嗑"};
    }

    @Override
    protected void init() {
        super.init();
        ((TextView) findViewById(R.id.title_tv)).setText("历史记录");
        ((TabLayout) findViewById(R.id.tab)).setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected Fragment page(int position) {
        return Mine_DaDanFragment_cont.newInstance(CATES[position]);
    }
}
