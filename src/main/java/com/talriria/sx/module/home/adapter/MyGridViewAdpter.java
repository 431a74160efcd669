/*
 * Shows one page of a shared list of top-column entries in a grid. For each entry it shows the
 * name and icon, and a tap opens Home_news_details with the entry's link. Each adapter instance
 * covers only the slice that starts at mIndex * mPargerSize. getCount, getItem, getItemId and
 * getView all shift the grid's local position by that same page start, so the page values must
 * match the list passed in.
 */
package com.talriria.sx.module.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.sx.R;
import com.talriria.sx.module.home.activity.Home_news_details;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.bumptech.glide.Glide;

import java.util.List;

import sx.talriria.com.bluefroglib.module.home.bean.Home_top_column;

/**
 * @ fileName MyGridViewAdpter
 * @ describe(描述)   首页顶部gridView适配器
 */

public class MyGridViewAdpter extends BaseAdapter {


    private Context context;
    /**
     * The full, unpaged list. Positions handed in by the grid are local to this page and are
     * shifted by mIndex * mPargerSize before indexing here.
     */
    private List<Home_top_column.TopBean> lists;
    private int mIndex;//第几页
    private int mPargerSize;//每页显示多少数据

    public MyGridViewAdpter(Context context, List<Home_top_column.TopBean> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        //第几页
        this.mIndex = mIndex;
        //每页显示个数
        this.mPargerSize = mPargerSize;
    }

    /**
     * A full page reports mPargerSize and the last page reports the remainder. With 10 items and 8
     * per page, page 0 gives 8 (10 > 8), while page 1 gives 10 - 8 = 2 (10 > 16 is false). With
     * exactly 16 items, page 1 gives 16 - 8 = 8.
     */
    @Override
    public int getCount() {
        //一页显示mPargerSize个，如果是最后一页，数据小于mPargerSize，
        return lists.size() > ((mIndex + 1) * mPargerSize) ? mPargerSize : (lists.size() - (mIndex * mPargerSize));
    }

    @Override
    public Home_top_column.TopBean getItem(int position) {
        // Reads the full list at the page offset, so position 1 on page 1 with 8 per page reads
        // index 9.
        return lists.get(position + (mIndex * mPargerSize));
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the absolute index in the full list, so ids stay distinct across pages.
        return position + (mIndex * mPargerSize);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates and looks up the child views only for a fresh row; a recycled convertView
        // already carries its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.head_top_gridview_item, null);
            viewHolder.tv_name = convertView.findViewById(R.id.head_meun_text);
            viewHolder.iv_icon = convertView.findViewById(R.id.item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final int page=mIndex;
        final int size=mPargerSize;
        viewHolder.tv_name.setText(""+lists.get(position + page * size).name);
        Glide.with(context).load(lists.get(position + page * size).icon).into(viewHolder.iv_icon);

        // The listener is set again on every bind, so a recycled view opens the link of the entry
        // it now shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // Only the link string reaches the details screen, under the key "link".
                mBundle.putString("link", lists.get(position + page * size).link);
                IntentUtil.gotoActivity(context, Home_news_details .class, mBundle, false);
            }
        });
        return convertView;
    }

    static class ViewHolder
    {
        private ImageView iv_icon;

        private TextView tv_name;
    }


}
