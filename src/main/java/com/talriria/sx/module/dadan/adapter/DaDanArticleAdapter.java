/*
 * Turns a list of feed items into RecyclerView rows, picking one of six layouts from each item's
 * cate string: pictures, video, joke, topic, question or chat. Each setFloor method fills its
 * holder from dataList.get(position) and attaches listeners that open the comment screen, the
 * share sheet, the photo viewer or a delete dialog, or toggle the favourite state. The favourite
 * toggle keeps its running state in adapter-wide fields shared by every row. The type two to six
 * binds reseed IsCollect and reset lastCollectId each time they run. The adapter registers itself
 * with EventBus when constructed and shows each result event as a short message; changeMoreStatus
 * sets the footer state and rebinds every row.
 */
package com.talriria.sx.module.dadan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.talriria.sx.R;
import com.talriria.sx.module.dadan.CustomDialog2;
import com.talriria.sx.module.dadan.MyGridView;
import com.talriria.sx.module.dadan.photoview.PhotoActivity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.home.utils.Utils;
import com.talriria.sx.module.mine.activity.Mine_hisstory_list_Activity;
import com.talriria.sx.module.mine.activity.Mine_pinlun_actity1;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tb.emoji.EmojiUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.bean.Dadan_result_info_bean;
import sx.talriria.com.bluefroglib.base.utils.LogUtils;
import sx.talriria.com.bluefroglib.base.utils.SB;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_list_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;

/**
 * Extends RecyclerView.Adapter and also implements View.OnClickListener, so an instance can act as
 * a click listener that forwards the tapped view and its tag position to mOnItemClickListener.
 */
public class DaDanArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate grid cells, start activities, build dialogs and load images. The
     * photo-viewer launch casts it to Activity, so it must be an Activity wherever picture rows
     * are tapped.
     */
    private final Context context;
    /**
     * The caller's list is stored as is, so removals made by the delete dialogs also change the
     * caller's list, and the fv and isfavo values written by the collect toggle are visible to the
     * caller too.
     */
    private List<Dadan_list_bean.ListBean> dataList;
    private int load_more_status = -1;
    /**
     * Null until setOnItemClickListener is called; both click paths check for null before calling
     * it.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * View types returned by getItemViewType: ONE for pic, TWO for video, THREE for joke, FOUR for
     * topic, FIVE for question, SIX for chat. onCreateViewHolder picks the layout from the same
     * values.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3; //txt
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;


    /**
     * 底部加载状态
     */
    public static final int LOADING_MORE = 1;

    /**
     * Footer state that hides the progress bar, both line views and the state text.
     */
    public static final int LOADING_NO = 0;

    /**
     * Footer state that shows the finished text in a magenta colour and hides the progress bar.
     */
    static final int NO_MORE = 2;

    /**
     * Read only by the footer branch of onBindViewHolder. changeMoreStatus writes it and then
     * rebinds every row.
     */
    int footer_state = LOADING_MORE;
    /**
     * Replaced with a new builder on each delete tap, so the confirm callback it holds belongs to
     * the row that was tapped.
     */
    private CustomDialog2.Builder ibuilder;
    private AlertDialog.Builder abuilder;
    boolean IsCollect = false;
    /**
     * Set to true when a picture in the grid is tapped.
     */
    private boolean preventDoubleClick = false;
    boolean Isdianzan = false;
    String lastCollectId = "-2";
    int zan_zan = 0;

    /**
     * The list is held by reference and the adapter is registered with EventBus immediately, so
     * onEvent receives Dadan_result_info_bean posts from this point on.
     */
    public DaDanArticleAdapter(Context context, List<Dadan_list_bean.ListBean> dataList){
        this.context = context;
        this.dataList = dataList;
        EventBus.getDefault().register(this);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type inflates its own layout and holder. A type not listed here, such as the
        // -1 from an unknown cate, gets an empty row.
        if (viewType == TYPE_ONE) {
            // Each inflate passes parent with attachToRoot false, so the row takes its layout
            // params from the RecyclerView while RecyclerView itself attaches the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_pic, parent, false);
            return new OneViewHolder(view);
        } else if (viewType == TYPE_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_videos, parent, false);
            TwoViewHolder twoViewHolder = new TwoViewHolder(view);
            parent.getTag();
            return twoViewHolder;
        } else if (viewType == TYPE_THREE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_jokes, parent, false);
            return new ThreeViewHolder(view);
        } else if (viewType == TYPE_FOUR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_topic, parent, false);
            return new FourViewHolder(view);

        } else if (viewType == TYPE_FIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_question, parent, false);
            return new FiveViewHolder(view);

        } else if (viewType == TYPE_SIX) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dadan_fabu_item_chat, parent, false);
            return new SixViewHolder(view);

        }


        // RecyclerView.ViewHolder is abstract, so the empty braces create an anonymous concrete
        // subclass around a bare View for unmapped types.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };

    }

    /**
     * Reads the row index from the view's tag, which each setFloor method sets to position on
     * itemView. The (int) cast unboxes the Integer, and it throws if the tag is null or not an
     * Integer.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }


    /**
     * Callback given the tapped view and the adapter position that row had when it was last bound.
     */
    public static interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Passing null stops item callbacks, since both click paths check for null first.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // A new ItemListener is set on every bind so that a recycled row reports the position it
        // is bound to now, not the one it showed before.
        holder1.itemView.setOnClickListener(new ItemListener(position));

        // Dispatches on the holder's class rather than on viewType; each holder class is filled by
        // its own setFloor method.
        if (holder1 instanceof OneViewHolder) {
            OneViewHolder holder = (OneViewHolder) holder1;
            setFloorOne(holder, position);
        } else if (holder1 instanceof TwoViewHolder) {
            TwoViewHolder holder = (TwoViewHolder) holder1;
            setFloorTwo(holder, position);
        } else if (holder1 instanceof ThreeViewHolder) {
            ThreeViewHolder holder = (ThreeViewHolder) holder1;
            setFloorThree(holder, position);

        } else if (holder1 instanceof FourViewHolder) {
            FourViewHolder holder = (FourViewHolder) holder1;
            setFloorfour(holder, position);

        } else if (holder1 instanceof FiveViewHolder) {
            FiveViewHolder holder = (FiveViewHolder) holder1;
            setFloorFive(holder, position);

        } else if (holder1 instanceof SixViewHolder) {
            SixViewHolder holder = (SixViewHolder) holder1;
            setFloorSix(holder, position);

        } else if (holder1 instanceof FootViewHolder) {
            FootViewHolder holder = (FootViewHolder) holder1;
            // At index 0 the footer is blanked first. The switch below then sets visibility again
            // for the current footer_state. For NO_MORE, the two line views keep the GONE set
            // here.
            if (position == 0) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.tv_line1.setVisibility(View.GONE);
                holder.tv_line2.setVisibility(View.GONE);
                holder.tv_state.setText("");
            }
            // A footer_state other than the three constants matches no case, so the footer keeps
            // whatever this bind or an earlier one left.
            switch (footer_state) {
                case LOADING_MORE:
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.tv_line1.setVisibility(View.GONE);
                    holder.tv_line2.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("正在加载...");
                    break;
                case LOADING_NO:
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.tv_line1.setVisibility(View.GONE);
                    holder.tv_line2.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.GONE);
                    break;
                // This case does not touch tv_line1 or tv_line2, so those keep the visibility from
                // an earlier bind or from the index-0 block above.
                case NO_MORE:
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("数据加载完毕!!!");
                    holder.tv_state.setTextColor(Color.parseColor("#ff00ff"));
                    break;
            }
        }
    }

    /**
     * Holds the position as a field, captured when the row is bound, and does not read the view's
     * tag as the adapter's own onClick does.
     */
    private class ItemListener implements View.OnClickListener{
        private int position;
        //创建构造方法，将position作为参数传递
        public ItemListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * Binds a picture row. Every listener created here reads dataList.get(position) when it runs,
     * with position fixed at bind time, so the item must still sit at that index when the user
     * taps.
     */
    private void setFloorOne(final OneViewHolder holder, final int position) {
        // Loads the avatar from the head string as a URI into the SimpleDraweeView.
        holder.head_imag.setImageURI(dataList.get(position).head);
        // A new grid adapter is made on every bind and tied to this row's position, so a recycled
        // grid shows this item's pictures.
        holder.dadan_gridView_item.setAdapter(new MyAdpter_GrideView_left(position));
        try {
            // Emoji text is rendered into msg_tv through EmojiUtil with a throwaway EditText. An
            // IOException is only printed, and the rest of the bind goes on.
            EmojiUtil.handlerEmojiText(new EditText(context),dataList.get(position).msg , context, holder.msg_tv,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.dadan_time_tv.setText(dataList.get(position).timeline);
        // Appending "" turns each count into a String, so setText takes the CharSequence overload.
        // For an int such as fv, setText(int) would instead look the number up as a string
        // resource id.
        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        holder.dadan_name_tv.setText(dataList.get(position).name);
        // Opens the photo viewer at the tapped cell. position2 is the cell index inside the grid,
        // while position is still the feed item's index.
        holder.dadan_gridView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                // Copies every picture URL into an array for the Intent. The + "" turns each
                // element into a String, and a null element becomes the text "null".
                String[] imgUrls = new String[dataList.get(position).piclist.size()];
                for (int i = 0; i < dataList.get(position).piclist.size(); i++) {
                    imgUrls[i] = dataList.get(position).piclist.get(i) + "";
                }
                preventDoubleClick = true;
                // 获取GridView父布局中各子视图的范围
                ViewGroup viewGroup = (ViewGroup) parent.getParent();
                int count = viewGroup.getChildCount();
                ArrayList<Rect> bounds = new ArrayList<Rect>();
                // One Rect is collected per child of the grid's parent, each in screen coordinates
                // from getGlobalVisibleRect. The list goes to the viewer as "bounds".
                for (int i = 0; i < count; i++) {
                    Rect bound = new Rect();
                    // 获取相对于屏幕的坐标范围
                    viewGroup.getChildAt(i).getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
                // PhotoActivity gets three extras: the URL array "imgUrls", the tapped cell index
                // "index", and the list of Rects "bounds".
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("imgUrls", imgUrls);
                intent.putExtra("index", position2);
                intent.putExtra("bounds", bounds);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        // Opens Mine_pinlun_actity1 with the item id under "id" and the string "no" under "type".
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);

            }
        });
        // Shares the item's title, its first picture as the image, its first des entry as the text
        // and its link. piclist.get(0) and des.get(0) throw IndexOutOfBoundsException if either
        // list is empty.
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare(dataList.get(position).title, dataList.get(position).piclist.get(0).toString(),
                        dataList.get(position).des.get(0),dataList.get(position).link);
            }
        });
        // The avatar leads to the history list only for the user's own items (ismy == 1); for
        // other items the tap does nothing.
        holder.head_imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataList.get(position).ismy == 1) {
                    IntentUtil.gotoActivity(context, Mine_hisstory_list_Activity.class, false);
                }
            }
        });

        // Own items show the delete button and a review-status label. An ismy value other than 0
        // or 1 changes neither view, so a recycled row keeps the visibility from its last bind.
        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Builds a confirmation dialog. Nothing is deleted unless the positive button
                    // is pressed, and the negative button only dismisses it.
                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the delete for this id, then removes the item locally.
                            // notifyItemRemoved animates the removal, and
                            // notifyItemRangeChanged(0, size) rebinds the rows left behind so
                            // their captured positions and tags match the shorter list. For
                            // example, deleting index 2 of 5 moves the old index 3 to 2, and it
                            // must be rebound so its listeners use 2.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);

                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());

                            dialog.dismiss();

                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        // Other users' items hide both the delete button and the review label, which a recycled
        // own-item row might otherwise still show.
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
                //设置收藏删除
               if(dataList.get(position).isfavo== 0){
                   // The icon shows isfavo: 0 shows the empty collect image, any other value the
                   // collected one. Unlike the other five setFloor methods, this one leaves
                   // IsCollect and lastCollectId as they are when binding.
                   holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

               }else {
                   holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
               }

        // Toggles the favourite state and the count beside the icon. The state lives in
        // adapter-wide fields shared by every row: lastCollectId holds the id of the item clicked
        // last, zan_zan the count shown for it, IsCollect whether it is now collected, and
        // Isdianzan whether zan_zan already holds a count for lastCollectId.
        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zan is the item's favourite count at tap time, including any value an earlier
                // toggle wrote back into fv.
                int  zan  =  dataList.get(position).fv;
                // A click on an item other than lastCollectId starts fresh from the row's values,
                // which each click writes back. zan_zan is cleared, Isdianzan is cleared, and
                // IsCollect is taken from isfavo (0 means not collected). lastCollectId starts as
                // "-2", so the first click on any item whose id differs from it takes this branch.
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Worked example: an item with fv 10 and isfavo 0, tapped first. The reset gives
                // IsCollect false, so the else branch runs with Isdianzan false and sets zan_zan
                // to 11, fv to 11 and isfavo to 1. A second tap on the same id skips the reset,
                // finds IsCollect true and Isdianzan true, and decrements zan_zan to 10.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    // Sends the uncollect request for this id and then updates the icon and count
                    // on this holder. The second argument is the same "no" string used by the
                    // comment-screen bundles.
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    // Writes the new state back into the item. A later bind, or a tap after
                    // another item was toggled, then starts from these values and not from the
                    // server's original numbers.
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;

                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    // Sends the collect request, then shows the collected icon and the raised
                    // count.
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }
                // Recording the id makes the next tap on the same item skip the reset, so it steps
                // zan_zan from its current value.
                lastCollectId =  dataList.get(position).id;
            }
        });

        // Tags the row with its position for the adapter's own onClick, which reads the tag back
        // as an int.
        holder.itemView.setTag(position);

    }

    /**
     * 设置审核
     */
    public void setStatus(TextView textView, String status) {
        // "0" and "1" both show the same pending-review text and make the label visible. "2" hides
        // it. Any other value leaves the label's text and visibility as they were, and a null
        // status throws NullPointerException because a String switch calls hashCode.
        switch (status) {
            case "0":
                textView.setText("等待审核");
                textView.setVisibility(View.VISIBLE);
                break;
            case "1":
                textView.setText("等待审核");
                textView.setVisibility(View.VISIBLE);
                break;
            case "2":
                textView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds a video row. It follows the same pattern as the picture row, but with a video player
     * instead of a picture grid and plain text instead of emoji rendering.
     */
    private void setFloorTwo(final TwoViewHolder holder, final int position) {
        // Prepares the player with the item's video URL, the list screen layout and the title as
        // its caption.
        holder.player_list_video.setUp(dataList.get(position).video, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST,dataList.get(position).title);
        holder.head_imag.setImageURI(dataList.get(position).head);
        holder.head_imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataList.get(position).ismy == 1) {
                    IntentUtil.gotoActivity(context, Mine_hisstory_list_Activity.class, false);
                }
            }
        });
        // The message is set as plain text here, while the picture row sends it through EmojiUtil.
        holder.msg_tv.setText(dataList.get(position).msg);
        holder.dadan_time_tv.setText(dataList.get(position).timeline);
        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        holder.dadan_name_tv.setText(dataList.get(position).name);
        // Overwritten further down in this method by an identical listener, because a View holds
        // only one OnClickListener.
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);

            }
        });


        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Same delete order as in the picture row: server request, local
                            // removal, then the two notify calls so the remaining rows rebind with
                            // their shifted positions.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);

                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());

                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
        // Replaces the comment listener set above. Both open Mine_pinlun_actity1 with the same id
        // and type, so the result is the same.
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the video's cover as the share image. des.get(0) throws
                // IndexOutOfBoundsException if des is empty.
                showShare(dataList.get(position).title,dataList.get(position).cover,
                        dataList.get(position).des.get(0),dataList.get(position).link);

            }
        });
        // Seeds the shared IsCollect from this row. Every bind overwrites it and clears
        // lastCollectId, so the next click sets it again from its own row.
        if(dataList.get(position).isfavo == 0){
            IsCollect = false;
            holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

        }else {
            IsCollect = true;
            holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
        }
        lastCollectId = "-2";
        // Because this bind set lastCollectId to "-2", the first tap after any bind of rows two to
        // six takes the reset branch unless the item's id is "-2". That replaces the IsCollect
        // seeded above with the tapped row's own isfavo. The fv and isfavo written back on each
        // tap keep the count right across such resets.
        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int  zan  =  dataList.get(position).fv;
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Worked example: an item with fv 5 and isfavo 1, tapped after a bind. The reset
                // gives IsCollect true and Isdianzan false, so zan_zan becomes 4, fv 4 and isfavo
                // 0. Tapping again on the same id goes to the else branch with Isdianzan true and
                // increments zan_zan back to 5.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;


                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }

                lastCollectId = dataList.get(position).id;
            }
        });
        holder.itemView.setTag(position);

    }

    /**
     * Binds a joke row: a collapsible text block plus the same header, counts, delete, share and
     * collect wiring as the other rows.
     */
    private void setFloorThree(final ThreeViewHolder holder, final int position) {
        // The line count is read once jokes_tv has laid out the text this bind sets. This block
        // shows showAllTv for more than 4 lines and hides it otherwise.
        holder.jokes_tv.post(new Runnable() {
            @Override
            public void run() {
                if (holder.jokes_tv.getLineCount() > 4) {
                    //如果大于4行
                    holder.showAllTv.setVisibility(View.VISIBLE);
                } else {
                    holder.showAllTv.setVisibility(View.GONE);
                }
            }
        });
        holder.showAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's text itself records the state: while it reads the show-all text, a
                // tap expands the text with no ellipsis and no single-line limit and switches the
                // label. Otherwise a tap collapses the text to 5 lines with an end ellipsis and
                // restores the label.
                if ( holder.showAllTv.getText().equals("显示全部")) {
                    // The text is set again from the item before expanding, so the full message
                    // shows even if the view had been changed elsewhere.
                    holder.jokes_tv.setText(dataList.get(position).msg);
                    holder.jokes_tv.setEllipsize(null);
                    holder.showAllTv.setText("收起");
                    holder.jokes_tv.setSingleLine(false);
                } else {
                    holder.jokes_tv.setLines(5);
                    holder.jokes_tv.setEllipsize(TextUtils.TruncateAt.END);
                    holder.showAllTv.setText("显示全部");
                }
            }
        });
        // The text is set after the line-count Runnable was posted. The Runnable runs on a later
        // pass of the message queue, so it counts lines of this text.
        holder.jokes_tv.setText(dataList.get(position).msg);
        holder.head_imag.setImageURI(dataList.get(position).head);
        holder.head_imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataList.get(position).ismy == 1) {
                    IntentUtil.gotoActivity(context, Mine_hisstory_list_Activity.class, false);
                }
            }
        });
        // msg_tv gets the same message as jokes_tv.
        holder.msg_tv.setText(dataList.get(position).msg);
        holder.dadan_time_tv.setText(dataList.get(position).timeline);
        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        holder.dadan_name_tv.setText(dataList.get(position).name);
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);

            }
        });


        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Delete confirmation removes the item locally after sending the
                            // request; the range rebind keeps later rows' captured positions
                            // current.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);

                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());

                            dialog.dismiss();


                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes an empty image URL, so showShare writes the launcher icon to storage and
                // shares that file as the image.
                showShare(dataList.get(position).title, "",
                        dataList.get(position).des.get(0),dataList.get(position).link);

            }
        });
        // Seeds the shared IsCollect and resets lastCollectId as the video row does; the next tap
        // replaces both with the tapped row's state.
        if(dataList.get(position).isfavo == 0){
            IsCollect = false;
            holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

        }else {
            IsCollect = true;
            holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
        }
        lastCollectId = "-2";
        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int  zan  =  dataList.get(position).fv;
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Same counter stepping as the other rows: the first tap on an item steps from fv,
                // and later taps on the same id step from zan_zan.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;


                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }

                lastCollectId = dataList.get(position).id;
            }
        });
        holder.itemView.setTag(position);
    }

    /**
     * Binds a topic row, structured like the joke row with topic_tv as the collapsible text.
     */
    private void setFloorfour(final FourViewHolder holder, final int position) {
        // The line count is read after layout, so it reflects the msg set just below. More than 4
        // lines shows the toggle label.
        holder.topic_tv.post(new Runnable() {
            @Override
            public void run() {
                if (holder.topic_tv.getLineCount() > 4) {
                    //如果大于4行
                    holder.showAllTv.setVisibility(View.VISIBLE);
                } else {
                    holder.showAllTv.setVisibility(View.GONE);
                }
            }
        });
        holder.showAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comparison uses the label's current text, so the label string and the one
                // checked here must stay identical or the toggle only ever collapses.
                if (holder.showAllTv.getText().equals("显示全部")) {

                    holder.topic_tv.setText(dataList.get(position).msg);
                    holder.topic_tv.setEllipsize(null);
                    holder.showAllTv.setText("收起");
                    holder.topic_tv.setSingleLine(false);
                } else {

                    holder.topic_tv.setLines(5);
                    holder.topic_tv.setEllipsize(TextUtils.TruncateAt.END);
                    holder.showAllTv.setText("显示全部");
                }

            }
        });
        // Set after the post above, so the queued Runnable counts lines of this message.
        holder.topic_tv.setText(dataList.get(position).msg);
        holder.head_imag.setImageURI(dataList.get(position).head);
        holder.head_imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataList.get(position).ismy == 1) {
                    IntentUtil.gotoActivity(context, Mine_hisstory_list_Activity.class, false);
                }
            }
        });
        holder.msg_tv.setText(dataList.get(position).msg);
        holder.dadan_time_tv.setText(dataList.get(position).timeline);
        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        holder.dadan_name_tv.setText(dataList.get(position).name);
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);

            }
        });


        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the delete, removes the item locally, and rebinds the
                            // remaining range so shifted rows pick up new positions.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);
                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares with an empty image URL, which makes showShare fall back to the saved
                // launcher icon.
                showShare(dataList.get(position).title, "",
                       dataList.get(position).des.get(0),dataList.get(position).link);

            }
        });
        if(dataList.get(position).isfavo == 0){
            IsCollect = false;
            holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

        }else {
            IsCollect = true;
            holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
        }
        lastCollectId = "-2";
        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int  zan  =  dataList.get(position).fv;
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Toggles the favourite on this holder's icon and count, then writes isfavo and fv
                // back to the item.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;


                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }

                lastCollectId = dataList.get(position).id;

            }
        });

        holder.itemView.setTag(position);
    }

    /**
     * Binds a question row: a picture grid, the question text, the answer text and the counts. It
     * binds no avatar, name or time, and sets no tap listener on the grid.
     */
    private void setFloorFive(final FiveViewHolder holder, final int position) {
        // Uses the same grid adapter as the picture row, so this item's piclist and isgif drive
        // the cells.
        holder.dadan_gridView_item.setAdapter(new MyAdpter_GrideView_left(position));
        holder.question_tv.setText(dataList.get(position).msg);
        holder.pinlun_cont_tv.setText(dataList.get(position).ans);
        // cv is shown twice: here with the answer-count suffix, and below as the bare comment
        // count.
        holder.huida_tv.setText(dataList.get(position).cv + "个回答");

        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Delete follows the shared order: request, local removal,
                            // notifyItemRemoved, then a rebind of the whole remaining range.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);
                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares with an empty image URL; showShare then uses the launcher icon file.
                showShare(dataList.get(position).title, "",
                        dataList.get(position).des.get(0),dataList.get(position).link);

            }
        });
        if(dataList.get(position).isfavo == 0){
            IsCollect = false;
            holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

        }else {
            IsCollect = true;
            holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
        }
        lastCollectId = "-2";
        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  zan  =  dataList.get(position).fv;
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Toggles using the shared fields, as in the other rows. A row-dependent reset
                // happens whenever the tapped id differs from lastCollectId.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;


                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }

                lastCollectId = dataList.get(position).id;
            }
        });
        holder.itemView.setTag(position);
    }

    /**
     * Binds a chat row, structured like the joke and topic rows with chat_tv as the collapsible
     * text.
     */
    private void setFloorSix(final SixViewHolder holder, final int position) {
        holder.chat_tv.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = holder.chat_tv.getLineCount();
                // Logs the measured line count before deciding whether the toggle label is shown.
                LogUtils.e("段子行数"+lineCount);
                if (lineCount > 4) {
                    //如果大于4行
                    holder.showAllTv.setVisibility(View.VISIBLE);
                } else {
                    holder.showAllTv.setVisibility(View.GONE);
                }
            }
        });
        holder.showAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expands when the label shows the show-all text, otherwise collapses to 5 lines
                // with an end ellipsis.
                if (holder.showAllTv.getText().equals("显示全部")) {

                    holder.chat_tv.setText(dataList.get(position).msg);
                    holder.chat_tv.setEllipsize(null);
                    holder.showAllTv.setText("收起");
                    holder.chat_tv.setSingleLine(false);
                } else {

                    holder.chat_tv.setLines(5);
                    holder.chat_tv.setEllipsize(TextUtils.TruncateAt.END);
                    holder.showAllTv.setText("显示全部");
                }

            }
        });
        // Set after the line-count Runnable is posted, so the later count sees this text.
        holder.chat_tv.setText(dataList.get(position).msg);
        holder.head_imag.setImageURI(dataList.get(position).head);
        holder.head_imag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dataList.get(position).ismy == 1) {
                    IntentUtil.gotoActivity(context, Mine_hisstory_list_Activity.class, false);
                }
            }
        });
        holder.msg_tv.setText(dataList.get(position).msg);
        holder.dadan_time_tv.setText(dataList.get(position).timeline);
        holder.share_num_tv.setText(dataList.get(position).sv + "");
        holder.read_num.setText(dataList.get(position).pv + "阅读量");
        holder.dadan_cv_tv.setText(dataList.get(position).cv + "");
        holder.dadan_fv_tv.setText(dataList.get(position).fv + "");
        holder.dadan_name_tv.setText(dataList.get(position).name);
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);

            }
        });


        if (dataList.get(position).ismy == 1) {
            holder.delete_tv.setVisibility(View.VISIBLE);
            setStatus(holder.shenhe_status_tv, dataList.get(position).status);
            holder.delete_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ibuilder = new CustomDialog2.Builder(context);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定删除?");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same delete order: request, local removal, then the two notify calls
                            // so the other rows' captured positions update.
                            Home.getInstance(context).delete_dadan(dataList.get(position).id);
                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(0, dataList.size());

                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.create().show();


                }
            });
        }
        if (dataList.get(position).ismy == 0) {
            holder.delete_tv.setVisibility(View.GONE);
            holder.shenhe_status_tv.setVisibility(View.GONE);

        }
        holder.dadan_cv_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", dataList.get(position).id);
                bundle.putString("type", "no");
                IntentUtil.gotoActivity(context, Mine_pinlun_actity1.class, bundle, false);
            }
        });
        holder.share_num_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares with an empty image URL, so showShare falls back to the saved launcher
                // icon.
                showShare(dataList.get(position).title, "",
                        dataList.get(position).des.get(0),dataList.get(position).link);

            }
        });
        if(dataList.get(position).isfavo == 0){
            IsCollect = false;
            holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);

        }else {
            IsCollect = true;
            holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
        }
        // Resetting lastCollectId makes the next tap on any row start fresh from that row's own
        // isfavo and fv.
        lastCollectId = "-2";

        holder.dadan_collect_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int  zan  =  dataList.get(position).fv;
                if(!lastCollectId.equals(dataList.get(position).id)) {
                    zan_zan = 0;
                    Isdianzan = false;
                    if (dataList.get(position).isfavo == 0) {
                        IsCollect = false;

                    } else {
                        IsCollect = true;
                    }

                }


                // Uncollect steps the count down from fv, or from zan_zan on a repeat tap of the
                // same id, and writes the result back to the item.
                if (IsCollect) {
                    if (Isdianzan) {
                        zan_zan--;
                    } else {
                        zan_zan=zan-1;
                    }
                    Home.getInstance(context).Cancelcollect(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.collect_image);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    Isdianzan = true;
                    IsCollect = false;
                    dataList.get(position).isfavo = 0;
                    dataList.get(position).fv = zan_zan;


                } else {
                    if (Isdianzan) {
                        zan_zan++;

                    } else {
                        zan_zan=zan+1;

                    }
                    Home.getInstance(context).addfavo(dataList.get(position).id, "no");
                    holder.dadan_collect_ig.setImageResource(R.mipmap.a_4);
                    holder.dadan_fv_tv.setText(zan_zan+"");
                    IsCollect = true;
                    Isdianzan = true;
                    dataList.get(position).isfavo = 1;
                    dataList.get(position).fv = zan_zan;
                }
                lastCollectId = dataList.get(position).id;

            }
        });
        holder.itemView.setTag(position);

    }

    /**
     * One row per item with no extra row, so the count drops as soon as a delete dialog removes an
     * item.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Maps cate to a view type. Any other cate returns -1, which onCreateViewHolder shows as an
     * empty row.
     */
    @Override
    public int getItemViewType(int position) {
        // A null cate throws NullPointerException, because a String switch calls hashCode on its
        // argument.
        String cate = dataList.get(position).cate;
        switch (cate) {
            case "video":
                return TYPE_TWO;
            case "pic":
                return TYPE_ONE;
            case "joke":
                return TYPE_THREE;
            case "topic":
                return TYPE_FOUR;
            case "question":
                return TYPE_FIVE;
            case "chat":
                return TYPE_SIX;
            default:
                break;
        }
        return -1;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, and each bind of rows two to six reseeds
     * IsCollect and resets lastCollectId, so calling this between two taps on the same item makes
     * the second tap start from the item's written-back fv.
     */
    public void changeMoreStatus(int status) {
        footer_state = status;
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of the picture layout once, in the constructor, so that binds reuse the
     * references instead of searching the view tree.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView head_imag;
        public MyGridView dadan_gridView_item;
        public TextView msg_tv;
        public TextView dadan_time_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView dadan_name_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public ImageView dadan_collect_ig;


        public OneViewHolder(View itemView) {
            super(itemView);
            head_imag = itemView.findViewById(R.id.head_imag);
            dadan_gridView_item = itemView.findViewById(R.id.dadan_gridView_item);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            dadan_time_tv = itemView.findViewById(R.id.dadan_time_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            dadan_name_tv = itemView.findViewById(R.id.dadan_name_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);

        }
    }

    /**
     * The fields are private, but the outer adapter can still read them because Java lets an
     * enclosing class reach a nested class's private members.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;
        private TextView tv_state;
        private TextView tv_line1;
        private TextView tv_line2;

        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressbar);
            tv_state = itemView.findViewById(R.id.foot_view_item_tv);
            tv_line1 = itemView.findViewById(R.id.tv_line1);
            tv_line2 = itemView.findViewById(R.id.tv_line2);

        }
    }

    /**
     * Holds the video layout's player plus the header, count, delete, review and collect views
     * shared with the other row types.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        public JCVideoPlayerStandard player_list_video;

        public SimpleDraweeView head_imag;
        public TextView msg_tv;
        public TextView dadan_time_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView dadan_name_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public ImageView dadan_collect_ig;


        public TwoViewHolder(View itemView) {
            super(itemView);
            player_list_video = itemView.findViewById(R.id.player_list_video);

            head_imag = itemView.findViewById(R.id.head_imag);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            dadan_time_tv = itemView.findViewById(R.id.dadan_time_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            dadan_name_tv = itemView.findViewById(R.id.dadan_name_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);


        }
    }

    /**
     * Holds the joke layout, including the collapsible jokes_tv and the showAllTv label that
     * setFloorThree toggles.
     */
    public class ThreeViewHolder extends RecyclerView.ViewHolder {
        public TextView jokes_tv;

        public SimpleDraweeView head_imag;
        public TextView msg_tv;
        public TextView dadan_time_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView dadan_name_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public TextView showAllTv;
        public ImageView dadan_collect_ig;


        public ThreeViewHolder(View itemView) {
            super(itemView);
            jokes_tv = itemView.findViewById(R.id.jokes_tv);

            head_imag = itemView.findViewById(R.id.head_imag);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            dadan_time_tv = itemView.findViewById(R.id.dadan_time_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            dadan_name_tv = itemView.findViewById(R.id.dadan_name_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            showAllTv = itemView.findViewById(R.id.showAllTv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);


         }
    }

    /**
     * Holds the topic layout; topic_tv and showAllTv drive the expand and collapse toggle.
     */
    public class FourViewHolder extends RecyclerView.ViewHolder {
        public TextView topic_tv;
        public TextView showAllTv;

        public SimpleDraweeView head_imag;
        public TextView msg_tv;
        public TextView dadan_time_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView dadan_name_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public ImageView dadan_collect_ig;


        public FourViewHolder(View itemView) {
            super(itemView);
            topic_tv = itemView.findViewById(R.id.topic_tv);
            showAllTv = itemView.findViewById(R.id.showAllTv);

            head_imag = itemView.findViewById(R.id.head_imag);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            dadan_time_tv = itemView.findViewById(R.id.dadan_time_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            dadan_name_tv = itemView.findViewById(R.id.dadan_name_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);


         }
    }

    /**
     * Holds the question layout: a picture grid, question and answer text, the answer-count label
     * and the usual counts and buttons.
     */
    public class FiveViewHolder extends RecyclerView.ViewHolder {
        public MyGridView dadan_gridView_item;
        public TextView question_tv;
        public SimpleDraweeView head_imag;
        public TextView pinlun_cont_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public TextView huida_tv;
        public ImageView dadan_collect_ig;


        public FiveViewHolder(View itemView) {
            super(itemView);
            dadan_gridView_item = itemView.findViewById(R.id.dadan_gridView_item);
            question_tv = itemView.findViewById(R.id.question_tv);

            head_imag = itemView.findViewById(R.id.head_imag);
            pinlun_cont_tv = itemView.findViewById(R.id.pinlun_cont_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            huida_tv = itemView.findViewById(R.id.huida_tv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);


         }
    }


    /**
     * Holds the chat layout; chat_tv and showAllTv drive the expand and collapse toggle.
     */
    public class SixViewHolder extends RecyclerView.ViewHolder {
        public TextView chat_tv;

        public SimpleDraweeView head_imag;
        public TextView msg_tv;
        public TextView dadan_time_tv;
        public TextView share_num_tv;
        public TextView read_num;
        public TextView dadan_cv_tv;
        public TextView dadan_fv_tv;
        public TextView dadan_name_tv;
        public TextView shenhe_status_tv;
        public TextView delete_tv;
        public TextView showAllTv;
        public ImageView dadan_collect_ig;


        public SixViewHolder(View itemView) {
            super(itemView);
            chat_tv = itemView.findViewById(R.id.chat_tv);

            head_imag = itemView.findViewById(R.id.head_imag);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            dadan_time_tv = itemView.findViewById(R.id.dadan_time_tv);
            share_num_tv = itemView.findViewById(R.id.share_num_tv);
            read_num = itemView.findViewById(R.id.read_num);
            dadan_cv_tv = itemView.findViewById(R.id.dadan_cv_tv);
            dadan_fv_tv = itemView.findViewById(R.id.dadan_fv_tv);
            dadan_name_tv = itemView.findViewById(R.id.dadan_name_tv);
            shenhe_status_tv = itemView.findViewById(R.id.shenhe_status_tv);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            showAllTv= itemView.findViewById(R.id.showAllTv);
            dadan_collect_ig = itemView.findViewById(R.id.dadan_collect_ig);


        }
    }



    /**
     * Per-cell holder for the picture grid, stored in each cell's tag so a reused cell skips
     * findViewById.
     */
    static class ViewHolder2 {
        public ImageView item_image;
        public TextView gif_tv;

    }


    /**
     * Grid adapter for one feed item's pictures. itemPosition is that item's index in dataList,
     * fixed when the adapter is created.
     */
    class MyAdpter_GrideView_left extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private int itemPosition;

        /**
         * Caches the inflater once and fixes the feed-item index whose pictures this grid shows.
         */
        public MyAdpter_GrideView_left(int position) {
            mInflater = LayoutInflater.from(context);
            this.itemPosition = position;
        }

        /**
         * One cell per entry in the item's piclist.
         */
        public int getCount() {
            return dataList.get(itemPosition).piclist.size();
        }

        /**
         * Returns the boxed index itself rather than an item object, so the grid's item id and
         * item are both just the cell index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder2 holder;
            // A new cell is inflated and its views looked up only when no view is available to
            // reuse; otherwise the holder comes back from the tag set at the end of an earlier
            // call.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.myadpter_grideview_left, null);
                holder.item_image = convertView.findViewById(R.id.item_image);
                holder.gif_tv = convertView.findViewById(R.id.gif_tv);


            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Drawable alpha runs from 0 to 255, so 100 makes the GIF badge background about 39%
            // opaque.
            holder.gif_tv.getBackground().setAlpha(100);

                // Loads the picture as a still bitmap, so a GIF shows its first frame, and skips
                // the memory cache. The placeholder shows until loading finishes.
                Glide.with(context)
                        .load(dataList.get(itemPosition).piclist.get(position))
                        .asBitmap()
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.moren_170)
                        .into(holder.item_image);
            // isgif must run in step with piclist: the entry at the same index decides whether the
            // badge shows, and only the exact string "1" shows it.
            if (dataList.get(itemPosition).isgif.get(position).equals("1")) {
                holder.gif_tv.setVisibility(View.VISIBLE);
            } else {
                holder.gif_tv.setVisibility(View.GONE);
            }
            // The holder is stored in the tag on every call, so a view inflated above is ready for
            // reuse next time.
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Opens the share sheet for one item. An empty imgUrl switches from sharing a URL to sharing a
     * local image file.
     */
    public void showShare(String title, final String imgUrl, String text, String url) {

        // The suffix begins with "&", so url is expected to already carry a query string. For
        // example, a link ending in "?id=7" becomes "?id=7&share=1".
        String shareUrl = url+ "&share=1";


        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 分享文本
        oks.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so both go to the saved-icon path.
        if (!TextUtils.isEmpty(imgUrl)) {
            oks.setImageUrl(imgUrl);
        } else {
            // Writes the launcher icon as a bitmap named "1". The path set below is the external
            // storage root plus "1.png", so the name here and the name in the path must match.
            Utils.saveMyBitmap("1",
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            oks.setImagePath(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "1" + ".png");
        }
        // 分享链接
        oks.setUrl(shareUrl);
        // The same share URL goes to both the content URL and the title URL; the callback below
        // can replace the title URL for some platforms.
        oks.setTitleUrl(shareUrl);
        // For four platform names, the title URL is replaced with imgUrl just before sharing.
        // Other platforms keep shareUrl.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);

                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitleUrl(imgUrl);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);

    }


    /**
     * With EventBus's default thread mode, this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(Dadan_result_info_bean msg) {
        // Both branches show msg.msg, so the result value does not change what the user sees.
        if (msg.result == 0) {
            SB.showShortMessage(context, msg.msg);

        } else {
            SB.showShortMessage(context, msg.msg);
        }
    }
}
