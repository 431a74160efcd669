/*
 * Shows one video player per list row for a list of news items. Each getView call reuses or
 * inflates a row, releases the player of a reused row, then sets the player up with the item's
 * link in list layout. It loads the item's first picture into the player thumbnail with Glide and
 * clicks the start button, so playback begins as soon as the row is bound. The adapter keeps the
 * list it was given, not a copy.
 */
package com.talriria.sx.module.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talriria.sx.R;
import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import sx.talriria.com.bluefroglib.module.home.bean.Home_title_news_bean;

public class VideoAdapter extends BaseAdapter {
    private List<Home_title_news_bean.ListBean> dataList;
    private Context context;
    private LayoutInflater inflater;

    public VideoAdapter(Context mContext, List<Home_title_news_bean.ListBean> dataList) {
        this.context = mContext;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderFour holder;
        if (convertView == null) {
            holder = new ViewHolderFour();
            convertView = inflater.inflate(R.layout.videos_fragment_item, null);
            holder.player_list_video = convertView.findViewById(R.id.player_list_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFour) convertView.getTag();
            // A reused row's player is still bound to its earlier item; releasing it first stops
            // that video before the new link is set up.
            if (holder.player_list_video != null) {
                holder.player_list_video.release();

            }
        }
        holder.player_list_video.setUp(dataList.get(position).link
                , JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");

        // pic must hold at least one entry, because get(0) on an empty list throws.
        Glide.with(context).load(dataList.get(position).pic.get(0)).into(holder.player_list_video.thumbImageView);
        holder.player_list_video.startButton.performClick();

        return convertView;
    }

    class ViewHolderFour {
        JCVideoPlayerStandard player_list_video;

    }
};
