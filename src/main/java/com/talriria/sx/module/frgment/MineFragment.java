/*
 * Shows the signed-in user's profile header and routes taps on its rows to other screens, sending
 * guests to the login screen whenever the action is gated. onResume reads the stored ssid, and
 * every click handler depends on that value: an empty ssid means guest mode. Profile data arrives
 * as beans on the default EventBus, and the subscribers below write it into the header views. The
 * avatar change runs as a chain: a bottom popup, then the camera or gallery, then the crop screen.
 * The cropped file is Base64-encoded and passed to upload_head, and the loading dialog shared in
 * the dialog field is dismissed when the upload-result bean arrives.
 */
package com.talriria.sx.module.frgment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.androidadvance.topsnackbar.TSnackbar;
import com.talriria.sx.R;
import com.talriria.sx.module.dadan.activity.Dadan_task_activity;
import com.talriria.sx.module.home.utils.IntentUtil;
import com.talriria.sx.module.mine.activity.Dadan_webview;
import com.talriria.sx.module.mine.activity.Mine_collect_actity1;
import com.talriria.sx.module.mine.activity.Mine_erweima_share_activity;
import com.talriria.sx.module.mine.activity.Mine_hisstory_list_Activity;
import com.talriria.sx.module.mine.activity.Mine_login_activity;
import com.talriria.sx.module.mine.activity.Mine_news_center_webview;
import com.talriria.sx.module.mine.activity.Mine_setting_activity;
import com.talriria.sx.module.mine.utils.FileUtil;
import com.talriria.sx.module.mine.view.CircleImageView;
import com.talriria.sx.module.mine.view.ClipImageActivity;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sx.talriria.com.bluefroglib.base.fragment.BaseFragment;
import sx.talriria.com.bluefroglib.base.utils.SharedPHelper;
import sx.talriria.com.bluefroglib.module.home.bean.Dadan_uploadhead_bean;
import sx.talriria.com.bluefroglib.module.home.manage.Home;
import sx.talriria.com.bluefroglib.module.mine.bean.Mine_info_mation_bean;
import sx.talriria.com.bluefroglib.module.mine.bean.TestBean_login;

/**
 * Acts as the click listener for every row wired in initView(View), so a single onClick switch
 * dispatches on view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    private TextView mine_dadan_lingqian_tv, mine_dadan_bi_tv, mine_setting_tv, mine_collection_tv, mine_service_tv, mine_opinion_tv, mine_news_tv;
    private View mContentView;
    private SimpleDraweeView simpleDraweeView;
    private ImageView headImage2;
    private CircleImageView headImage1;
    private TextView mine_name_tv;
    private TextView mine_histstory_tv;
    private TextView invite_code_tv;
    private LinearLayout mine_yaoqingcode_ln, mine_shoutu_ln, mine_shop_ln, mine_wallet_ln;
    /**
     * Holds the last name typed into the rename dialog; it is written only after the rename
     * request is sent.
     */
    public String update_name;
    String url = "res:///2131427342";
    /**
     * Session id read from storage in onResume; onClick treats an empty value as not logged in.
     */
    String ssid = "";
    public static String help = "help";
    public static String yijian = "fedbk";
    /**
     * Shared by the rename and avatar-upload flows, and dismissed by the Dadan_uploadhead_bean
     * subscriber whichever flow opened it.
     */
    LoadingDailog dialog = null;

    /* 拍照的照片存储位置 */
    private File tempFile;
    /**
     * Forwarded as the "type" extra to ClipImageActivity; nothing in this class assigns it, so it
     * stays at the int default of 0.
     */
    private int type;
    Mine_info_mation_bean mine_info_mation_bean;

    /**
     * Request codes must differ from one another so that onActivityResult can tell the camera,
     * gallery and crop returns apart.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy, so the subscribers can
        // receive beans for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        mContext = getActivity();
        // Inflates only once and reuses the cached view afterwards; with a null root, the layout
        // params come from the layout itself rather than from a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_mine_layout, null, false);
        }
        // Must run after mContentView is assigned, because initView(View) reads two of its views
        // through mContentView rather than through its parameter.
        initView(mContentView);
        return mContentView;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Looks up every header view and registers this fragment as their click listener; onResume
     * later replaces the listener on mine_name_tv.
     */
    public void initView(View view) {
        mine_dadan_lingqian_tv = view.findViewById(R.id.mine_dadan_lingqian_tv);
        mine_dadan_bi_tv = view.findViewById(R.id.mine_dadan_bi_tv);
        mine_setting_tv = view.findViewById(R.id.mine_setting_tv);
        mine_collection_tv = view.findViewById(R.id.mine_collection_tv);
        mine_service_tv = view.findViewById(R.id.mine_service_tv);
        mine_opinion_tv = view.findViewById(R.id.mine_opinion_tv);
        mine_news_tv = view.findViewById(R.id.mine_news_tv);
        mine_name_tv = view.findViewById(R.id.mine_name_tv);
        mine_histstory_tv = view.findViewById(R.id.mine_histstory_tv);
        mine_yaoqingcode_ln = view.findViewById(R.id.mine_yaoqingcode_ln);
        mine_shoutu_ln = view.findViewById(R.id.mine_shoutu_ln);
        mine_shop_ln = view.findViewById(R.id.mine_shop_ln);
        mine_wallet_ln = view.findViewById(R.id.mine_wallet_ln);
        // Reads from mContentView, which is the same object as the view passed in, since the only
        // caller passes mContentView.
        simpleDraweeView = mContentView.findViewById(R.id.user_SV);
        invite_code_tv = mContentView.findViewById(R.id.invite_code_tv);
        mine_setting_tv.setOnClickListener(this);
        mine_collection_tv.setOnClickListener(this);
        mine_opinion_tv.setOnClickListener(this);
        mine_news_tv.setOnClickListener(this);
        mine_service_tv.setOnClickListener(this);
        simpleDraweeView.setOnClickListener(this);
        mine_histstory_tv.setOnClickListener(this);
        mine_name_tv.setOnClickListener(this);
        mine_yaoqingcode_ln.setOnClickListener(this);
        mine_shoutu_ln.setOnClickListener(this);
        mine_shop_ln.setOnClickListener(this);
        mine_wallet_ln.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle per click carries the "link" or "type" extra to the web screens; the
        // other branches leave it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.mine_collection_tv:
                IntentUtil.gotoActivity(getActivity(), Mine_collect_actity1.class, false);
                break;

            case R.id.mine_shoutu_ln://收徒奖励
                // Every gated row follows this pattern: with no ssid it opens the login screen,
                // and otherwise it performs the action. Collection, settings, feedback and help
                // skip this check.
                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    // The ssid is appended to the query string, so the web page receives the
                    // current session.
                    bundle.putString("link", "https://api.example/api/invite_rule?ssid=" + ssid + "&shoutu=1");
                    IntentUtil.gotoActivity(getActivity(), Dadan_webview.class, bundle, false);
                }
                break;
            case R.id.mine_shop_ln://大胆商城

                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    bundle.putString("link", "https://api.example/api/shop?ssid=" + ssid);
                    IntentUtil.gotoActivity(getActivity(), Dadan_webview.class, bundle, false);
                }
                break;
            case R.id.mine_wallet_ln://我的钱包
                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    IntentUtil.gotoActivityFromButton(getActivity(), Dadan_task_activity.class, false);
                }
                break;
            case R.id.mine_yaoqingcode_ln://邀请码
                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    IntentUtil.gotoActivity(getActivity(), Mine_erweima_share_activity.class, false);
                }
                break;
            case R.id.user_SV:
                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    // A logged-in tap on the avatar opens the camera/gallery popup, which starts
                    // the whole upload chain.
                    uploadHeadImage();
                }

                break;

            case R.id.mine_histstory_tv://历史记录
                if (TextUtils.isEmpty(ssid)) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                } else {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_hisstory_list_Activity.class, false);
                }

                break;
            case R.id.mine_setting_tv:
                IntentUtil.gotoActivity(getActivity(), Mine_setting_activity.class, false);
                break;
            case R.id.mine_opinion_tv://意见反馈
                // Feedback and help open the same web screen, and the "type" extra picks the page,
                // using the static yijian or help values.
                bundle.putString("type", yijian);
                IntentUtil.gotoActivity(getActivity(), Mine_news_center_webview.class, bundle, false);
                break;
            case R.id.mine_service_tv://帮助
                bundle.putString("type", help);
                IntentUtil.gotoActivity(getActivity(), Mine_news_center_webview.class, bundle, false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus keeps no reference to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only reacts when the fragment becomes hidden. If backPress() reports that it handled the
        // event, the method returns early and the videos are not released.
        if (!isVisibleToUser) {
            if (JCVideoPlayer.backPress()) {
                return;
            }
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posted the bean, even
     * though the method name suggests the main thread.
     */
    @Subscribe
    public void onEventMainThread(TestBean_login bean_login) {
        // Only a result of 0 updates the header; any other result is ignored.
        if (bean_login.result == 0) {
            // Skips an empty head URL, so the current avatar stays in place.
            if (!TextUtils.isEmpty(bean_login.info.head)) {
                simpleDraweeView.setImageURI(Uri.parse(bean_login.info.head));
            }
            mine_dadan_bi_tv.setText("大胆币:" + bean_login.info.gold);
            mine_dadan_lingqian_tv.setText("零钱:" + bean_login.info.coin);
            mine_dadan_bi_tv.setVisibility(View.VISIBLE);
            mine_dadan_lingqian_tv.setVisibility(View.VISIBLE);
            mine_name_tv.setText(bean_login.info.name);
            invite_code_tv.setText("我的邀请码:" + bean_login.info.invite_code);
            invite_code_tv.setBackgroundResource(R.color.travel_write_button_bg);
            // Stores the uid under the "uid" key, so other code reading SharedPHelper can see it.
            SharedPHelper.saveValue(getActivity(), "uid", bean_login.info.uid);

        }
    }

    @Override
    public void onResume() {
        // Re-read on every resume, so logging in or out elsewhere takes effect when the user
        // returns to this tab.
        ssid = SharedPHelper.getValue(getActivity(), "ssid");
        if (!TextUtils.isEmpty(ssid)) {
            // For a logged-in user this requests fresh user info; the header is then filled when a
            // TestBean_login bean is delivered to the subscriber above.
            Home.getInstance(getActivity()).getUseinfo();
            mine_dadan_bi_tv.setVisibility(View.VISIBLE);
            mine_dadan_lingqian_tv.setVisibility(View.VISIBLE);
            // Replaces the listener set in initView, so taps on the name never reach the onClick
            // switch. Logged-in users get a rename dialog, and guests get the login screen.
            mine_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DialogUIListener listener = new DialogUIListener() {
                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onGetInput(CharSequence input1, CharSequence input2) {
                            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                                    .setMessage("加载中...")
                                    .setCancelable(true)
                                    .setCancelOutside(true);
                            dialog = loadBuilder.create();
                            dialog.show();
                            // Sends the new name with an empty first argument, the mirror image of
                            // the avatar upload, which sends an image with an empty name.
                            Home.getInstance(getActivity()).upload_head("", input1.toString());
                            update_name = input1.toString();
                            // Updates the label right away instead of waiting for the server; the
                            // upload-result subscriber dismisses the loading dialog but does not
                            // change the name.
                            mine_name_tv.setText(update_name);


                        }
                    };
                    DialogUIUtils.showAlertInput(getActivity(), "修改名称", "起个好名称会吸引异性的注意的哦", "", "确定", "取消", listener).show();
                }
            });
        } else {
            // In guest mode the bi and lingqian balances are hidden and placeholder text replaces
            // the name and invite code.
            Home.getInstance(getActivity()).get_my_info();
            mine_dadan_bi_tv.setVisibility(View.GONE);
            mine_dadan_lingqian_tv.setVisibility(View.GONE);
            mine_name_tv.setText("游客");
            invite_code_tv.setText("花点时间,陪大胆一起越变越好");
            mine_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.gotoActivityFromButton(getActivity(), Mine_login_activity.class, false);
                }
            });
        }
        // Calls super after refreshing the views, so the base class's resume logic sees the
        // updated ssid state.
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(Mine_info_mation_bean mine_info_mation_bean) {
        // Unlike the login handler, this one does not check for an empty head before parsing it.
        if (mine_info_mation_bean.result == 0) {
            simpleDraweeView.setImageURI(Uri.parse(mine_info_mation_bean.info.head));
        }
    }

    @Subscribe
    public void onEventMainThread(Dadan_uploadhead_bean dadan_uploadhead_bean) {

        // Both branches show the server's msg in a long top snackbar; only a result of 0 also
        // swaps in the new avatar.
        if (dadan_uploadhead_bean.result == 0) {
            if (!TextUtils.isEmpty(dadan_uploadhead_bean.head)) {
                simpleDraweeView.setImageURI(Uri.parse(dadan_uploadhead_bean.head));
            }
            TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), dadan_uploadhead_bean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            TSnackbar snackbar = TSnackbar.make(getActivity().findViewById(android.R.id.content), dadan_uploadhead_bean.msg, TSnackbar.LENGTH_LONG);
            snackbar.show();
        }
        // A null check is needed because this bean can arrive when no loading dialog was ever
        // created.
        if (dialog != null) {
            dialog.dismiss();
        }

    }


    /**
     * Shows a bottom popup offering camera, gallery or cancel, and dims the activity window while
     * it is open.
     */
    private void uploadHeadImage() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = view.findViewById(R.id.btn_camera);
        TextView btn_photo = view.findViewById(R.id.btn_photo);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        // Full width and content height, so the three buttons stretch across the bottom of the
        // screen.
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //分别为弹出窗口的宽度和高度

        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //为弹出窗口设置透明背景

        popupWindow.setOutsideTouchable(false);
        //弹出窗口外不可点击

        View layout = getActivity().getWindow().getDecorView();
        // 这里是位置显示方式,在屏幕的底部
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

        // Sets the window alpha to 0.5 while the popup is visible; the dismiss listener restores
        // it to 1, so every exit path has to go through dismiss().
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        //当弹出Popupwindow时，背景变半透明

        /**设置Popupwindow弹出窗体消失时，背景变为不透明
         *
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the dismiss() calls in the button handlers,
                // and resets the window to fully opaque.
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });


        /**
         * 拍照和从相册选择获得图片，再交给裁剪页面
         *
         */
        //拍照
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera capture writes a file into external storage, so it needs write
                // permission. Without it, the method only requests the permission and does not
                // start the camera on this tap.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有写入权限，提示申请权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }
                // The popup closes whichever branch ran, so the user has to tap the avatar again
                // once permission is granted.
                popupWindow.dismiss();
            }
        });
        //从相册获取
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs read permission, and follows the same request-or-proceed
                // rule as the camera.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有读取路径权限，提示申请权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 打开系统相册
     */
    private void gotoPhoto() {
        // The result comes back in onActivityResult under REQUEST_PICK, carrying the chosen
        // image's URI as the data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK:// 调用系统相册返回
                // The picked URI goes straight to the crop screen, and cancelling the pick does
                // nothing.
                if (resultCode == getActivity().RESULT_OK) {
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }
                break;

            case REQUEST_CAPTURE:// 调用相机返回
                if (resultCode == getActivity().RESULT_OK) {
                    // The camera was told to write into tempFile through EXTRA_OUTPUT, so the file
                    // is rebuilt from that field instead of being read from the returned intent.
                    Uri uri = Uri.fromFile(tempFile);
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:// 剪切图片返回
                if (resultCode == getActivity().RESULT_OK) {
                    final Uri uri = data.getData();
                    // The crop screen returns its output URI as the data, and a null URI ends the
                    // flow before any dialog is shown.
                    if (uri == null) {
                        return;
                    }
                    LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                            .setMessage("上传中...")
                            .setCancelable(true)
                            .setCancelOutside(true);
                    dialog = loadBuilder.create();
                    dialog.show();
                    // Turns the crop URI into a file path so that BitmapFactory can decode it;
                    // file URIs give their path directly and content URIs are looked up.
                    String cropImagePath = getRealFilePath(getActivity(), uri);
                    // Sends the encoded image with an empty name, and the Dadan_uploadhead_bean
                    // subscriber later dismisses this dialog.
                    Home.getInstance(getActivity()).upload_head(base64(cropImagePath), "");

                }
                break;
        }
    }

    /**
     * 由Uri获取图片的文件路径
     *
     * @param uri
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // Returns null for a null URI, or for a content URI that has no readable DATA column or
        // row.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the DATA column only; data remains null if the cursor is null,
            // empty, or lacks the column.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 for a missing column, so this guard avoids reading
                    // an invalid index.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever it was non-null, whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    public String base64(String imagePath) {
        byte[] encodeByte;//建立字节数组用于存储编码后数据
        // Decodes the whole file at full size, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//建立字节数组输出流
        // PNG is lossless, so the quality value of 100 has no effect and the output is a full
        // re-encode of the bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//压缩位图
        // The DEFAULT flag inserts line breaks into the output, so the resulting string spans
        // several lines.
        encodeByte = Base64.encode(baos.toByteArray(), Base64.DEFAULT);//压缩后的图片数据编码成base64字符串编码的字节码数据
        return new String(encodeByte);
    }

    /**
     * 通过Uri传递图像信息以供裁剪
     *
     * @param uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null URI, for example from a gallery result without data, ends the chain silently.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        // REQUEST_CROP_PHOTO routes the cropped result back into the upload branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * 打开系统相机
     */
    private void gotoCamera() {
        Log.d("mine", "*****************打开相机********************");
        // Naming the file after the current millisecond gives each capture a new name, for example
        // 1234.jpg, so earlier photos are not overwritten.
        String ImgFileName = System.currentTimeMillis() + ".jpg";
        // 照片保存路径
        String path = Environment.getExternalStorageDirectory().getPath() + "/image/";
        // FileUtil.checkDirPath prepares the "/image/" directory path before the file object is
        // built inside it.
        path = FileUtil.checkDirPath(path);
        File vFile = new File(path, ImgFileName);
        // Saved so that the REQUEST_CAPTURE branch can find the photo, since the camera result
        // carries no URI.
        tempFile = vFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.talriria.sx.fileProvider", vFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Before Android N, a plain file URI can be handed to the camera app directly.
            Uri uri = Uri.fromFile(vFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }
}
