/*
 * Builds a title bar in code as a RelativeLayout. Each constructor stores the context and runs
 * init. init loads sizes, colours and resources in initParams, paints the background, then adds a
 * centred title, overlapping left text and image buttons, a right text button and two right image
 * buttons. Every button starts GONE and becomes visible only when a public set* method gives it
 * content and a listener. The built-in back handlers cast the stored context to Activity, hide the
 * keyboard and finish it with a transition, so those handlers need the view built with an Activity
 * context.
 */
package com.talriria.sx.module.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriria.sx.R;

/**
 * @ fileName TitleView
 * @ describe(描述)  公共标题栏
 */

public class TitleView extends RelativeLayout {

    private Context context;

    /**
     * Colour resource id, with -1 meaning none. initParams sets it, and the setBackgroundColor
     * override later replaces it with a plain colour value.
     */
    private int backgroundColor = -1;// 背景颜色

    /**
     * Drawable resource id, with -1 meaning none; init uses it only when backgroundColor is -1.
     */
    private int background = -1;// 背景资源

    private TextView txt_title;// 标题

    private float titleFontSize;// 标题字体大小

    /**
     * Holds a colour resource id, not a colour value; setTitleTextColor resolves it through
     * getColor.
     */
    private int titleFontColor;// 标题字体颜色

    /**
     * Used as the left margin of both left-hand buttons.
     */
    private int marginHorizontal;// 按钮左右边距

    /**
     * Used as the right margin of the right-hand buttons.
     */
    private int marginVertical;// 按钮上下边距

    /**
     * initParams overwrites this from R.dimen.spacing_small, so 10 holds only until init runs.
     */
    private int padding = 10; // 图片的4个方向的边距

    /**
     * Label of the text back button, loaded from R.string.return_reg.
     */
    private String back;// 返回按钮名称

    /**
     * Image shown by the image back buttons.
     */
    private int resBack;// 返回按钮图片

    /**
     * Drawable placed left of the text in setBackDrawableButton.
     */
    private int resBackDrawable;// 返回按钮左侧图片

    /**
     * Colour resource id, resolved with getColor whenever a back button is set up.
     */
    private int backFontColor;// 返回按钮文字颜色

    /**
     * Shares its layout params with imgbtn_left, so the two sit in the same spot.
     */
    private Button btn_left;// 返回按钮

    private ImageButton imgbtn_left;// 返回按钮

    /**
     * A TextView, not a Button, so it draws no default button background.
     */
    private TextView btn_right; // 右边第一按扭

    /**
     * Gets a generated id so imgbtn_rightTwo can be placed LEFT_OF it.
     */
    private ImageView imgbtn_rightOne;// 右边第一图片按钮

    private ImageView imgbtn_rightTwo;// 右边第二图片按钮

    public TitleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * init title
     *
     * @function init
     */
    @SuppressWarnings("deprecation")
    private void init() {

        // initParams must run first, because the background choice and the added views read the
        // values it loads.
        this.initParams();

        // backgroundColor holds a resource id here, so it is resolved with getColor. Calling super
        // skips the override, which would store the resolved value in backgroundColor.
        if (-1 != backgroundColor)
            super.setBackgroundColor(getResources().getColor(backgroundColor));
        else if (-1 != background)
            this.setBackgroundResource(background);

        // Children added later draw above earlier ones where they overlap, so this order sets the
        // stacking.
        this.addTitle();
        this.addLeftButton();
        this.addRightButton();
    }

    /**
     * 初始化参数
     */
    private void initParams() {

        // 边距
        marginHorizontal = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        // Both margins and the button padding come from the same spacing_small dimension.
        marginVertical = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        padding = getResources().getDimensionPixelSize(R.dimen.spacing_small);

        // getDimension returns pixels, which is why setTextSize is later called with
        // COMPLEX_UNIT_PX.
        titleFontSize = getResources().getDimension(R.dimen.font_size_middle);

        // A resource id; addTitle paints the title white directly and does not read this value.
        titleFontColor = R.color.white;

        back = context.getString(R.string.return_reg);

        // 返回按钮图片
        resBack = R.mipmap.register_bnt_back;

        // 返回按钮
        resBackDrawable = R.mipmap.register_bnt_back;

        // 返回按钮文字颜色
        backFontColor = R.color.white;

        // Set last and never -1, so init always takes the colour branch rather than the background
        // resource.
        backgroundColor = R.color.main;
    }

    /**
     * 设置Title
     */
    public void setTitle(String title) {
        // txt_title exists once a constructor has run init, so this can be called straight after
        // construction.
        this.txt_title.setText(title);
    }

    /**
     * Takes a colour value, unlike the resource id initParams stores in the same field.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置字体颜色
     */
    public void setTitleTextColor(int titleFontColor) {
        // Expects a colour resource id, which is resolved through getColor before being applied.
        this.titleFontColor = titleFontColor;
        this.txt_title.setTextColor(context.getResources().getColor(
                this.titleFontColor));
    }

    /**
     * 设置Title
     *
     * @param resId
     * @function setTitle(设置Title)
     */
    public void setTitle(int resId) {
        this.txt_title.setText(resId);
    }

    /**
     * 添加Title
     *
     * @function addTitle(添加Title)
     */
    private void addTitle() {

        txt_title = new TextView(context);

        // Wrap-content size, centred in the bar by the rule below.
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // RelativeLayout.TRUE turns the rule on.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        txt_title.setPadding(0, 0, 0, 0);

        this.addView(txt_title, titleParams);

        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleFontSize);

        // Long titles are capped at R.dimen.title_max, kept to one line and cut with an ellipsis
        // at the end.
        txt_title.setMaxWidth(getResources().getDimensionPixelSize(
                R.dimen.title_max));
        txt_title.setEllipsize(TextUtils.TruncateAt.END);
        txt_title.setSingleLine(true);
        // Starts white; only setTitleTextColor changes it later.
        txt_title.setTextColor(Color.WHITE);
    }

    /**
     * 添加返回按钮
     *
     * @function addLeftButton(添加返回按钮)
     */
    private void addLeftButton() {

        // One params object serves both left views, so the text and image buttons overlap at the
        // left edge.
        LayoutParams leftParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        // Horizontal gap from the left edge of the bar.
        leftParams.leftMargin = marginHorizontal;

        btn_left = new Button(context);
        btn_left.setPadding(padding, padding, padding, padding);
        this.btn_left.setTextColor(Color.WHITE);
        this.addView(btn_left, leftParams);

        imgbtn_left = new ImageButton(context);
        imgbtn_left.setPadding(padding, padding, padding, padding);
        imgbtn_left.setBackgroundColor(Color.TRANSPARENT);// 关键，就是设置为透明
        this.addView(imgbtn_left, leftParams);
        // Both stay hidden until a set* method shows one of them.
        btn_left.setVisibility(View.GONE);
        imgbtn_left.setVisibility(View.GONE);
    }

    /**
     * 添加右边三个按钮
     *
     * @function addRightButton(添加右边三个按钮)
     */
    private void addRightButton() {
        // btn_right and imgbtn_rightOne share these params and overlap at the right edge.
        LayoutParams rightParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        rightParams.rightMargin = marginVertical;

        btn_right = new TextView(context);
        btn_right.setBackgroundColor(Color.TRANSPARENT);
        btn_right.setPadding(padding, padding, padding, padding);
        btn_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.font_size_default));
        btn_right.setTextColor(Color.WHITE);
        this.addView(btn_right, rightParams);

        imgbtn_rightOne = new ImageView(context);
        // A generated unique id is needed for the LEFT_OF rule that places the second image
        // button.
        imgbtn_rightOne.setId(View.generateViewId());
        imgbtn_rightOne.setPadding(padding, padding, padding, padding);
        this.imgbtn_rightOne.setBackgroundColor(Color.TRANSPARENT);// 关键，就是设置为透明
        this.addView(imgbtn_rightOne, rightParams);
        btn_right.setVisibility(View.GONE);
        imgbtn_rightOne.setVisibility(View.GONE);
        // 第二个按钮显示
        LayoutParams rightTwoParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        rightTwoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Places imgbtn_rightTwo just left of imgbtn_rightOne, using the id set above.
        rightTwoParams.addRule(RelativeLayout.LEFT_OF,
                imgbtn_rightOne.getId());
        rightParams.rightMargin = marginVertical;
        imgbtn_rightTwo = new ImageView(context);
        imgbtn_rightTwo.setPadding(padding, padding, padding, padding);
        imgbtn_rightTwo.setBackgroundColor(Color.TRANSPARENT);// 关键，就是设置为透明
        this.addView(imgbtn_rightTwo, rightTwoParams);

        // Like the others, it stays hidden until setRightTwoImageButton shows it.
        imgbtn_rightTwo.setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮
     *
     * @function setBackButton(设置返回按钮)
     */
    public void setBackButton() {

        // A text back button: the label comes from back, and the colour from backFontColor.
        btn_left.setText(back);

        btn_left.setTextColor(context.getResources().getColor(backFontColor));
        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard and finishes the Activity with the exit animation pair.
                finishActivity();
            }
        });

        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮
     *
     * @function setBackDrawableButton(设置返回按钮)
     */
    @SuppressWarnings("deprecation")
    public void setBackDrawableButton() {

        btn_left.setTextColor(context.getResources().getColor(backFontColor));

        // Draws resBackDrawable at its intrinsic size to the left of the text.
        btn_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resBackDrawable), null, null, null);
        btn_left.setText(back);

        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮
     *
     * @function setBackImageButton(设置返回按钮)
     */
    public void setBackImageButton() {

        // An image back button using resBack; a tap runs the standard finish transition.
        imgbtn_left.setImageResource(resBack);
        imgbtn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        imgbtn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮
     *
     * @function setButtonBackImageButton(设置返回按钮)
     */
    public void setButtonBackImageButton() {

        // Same as setBackImageButton but finishes with the top and bottom animation pair.
        imgbtn_left.setImageResource(resBack);
        imgbtn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivityFromButton();
            }
        });

        imgbtn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮
     *
     * @param resId
     * @function setBackImageButton(设置返回按钮)
     */
    public void setBackImageButton(int resId) {

        // A caller-chosen image with the standard finish behaviour.
        imgbtn_left.setImageResource(resId);
        imgbtn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();

            }
        });

        imgbtn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮
     *
     * @param resId
     * @function setBackImageButton(设置返回按钮)
     */
    public void setBackImageButton(int resId, OnClickListener listener) {

        imgbtn_left.setImageResource(resId);
        // The caller's listener replaces the default finish behaviour entirely.
        imgbtn_left.setOnClickListener(listener);
        imgbtn_left.setVisibility(View.VISIBLE);
    }

    /**
     * @function finishActivity(Activity返回切换动画)
     */
    private void finishActivity() {

        // The keyboard is hidden before finish, while the focused view and its window token still
        // exist. overridePendingTransition right after finish sets the closing animation pair. A
        // context that is not an Activity makes the cast throw ClassCastException.
        closeSoftKeyBoard();
        ((Activity) context).finish();

        ((Activity) context).overridePendingTransition(
                R.anim.exit_enter, R.anim.exit_exit);

    }

    /**
     * @function finishActivityFromButton(Activity返回切换动画)
     */
    private void finishActivityFromButton() {

        // Same steps as finishActivity, with the top and bottom animation pair instead.
        closeSoftKeyBoard();
        ((Activity) context).finish();

        ((Activity) context).overridePendingTransition(
                R.anim.enter_exit_from_top, R.anim.enter_enter_from_botton);

    }

    /**
     * 设置left按钮
     *
     * @function setLeftButton(设置left按钮)
     */
    public void setLeftButton(String resString, OnClickListener listener) {

        btn_left.setText(resString);
        // Clears the default button background, so only the text shows.
        btn_left.setBackgroundDrawable(null);
        btn_left.setOnClickListener(listener);

        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置left按钮文字
     *
     * @function setleftBtnText(设置left按钮文字)
     */
    public void setleftBtnText(String str) {
        // Changes only the text; the listener and visibility stay as they were.
        btn_left.setText(str);
    }

    /**
     * 设置Button前的图标
     *
     * @function setLeftButtonDrawable(设置Button前的图标)
     */
    public void setLeftButtonDrawable(Drawable drawablLeft,
                                      Drawable drawablTop, Drawable drawableRight,
                                      Drawable drawableBottom) {
        // 设置图片尺寸
        if (drawablLeft != null)
            drawablLeft.setBounds(0, 0, drawablLeft.getMinimumWidth(),
                    drawablLeft.getMinimumHeight());

        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with whatever bounds
        // each drawable already has, so every non-null drawable is sized to its minimum width and
        // height first. A null side stays empty.
        if (drawablTop != null)
            drawablTop.setBounds(0, 0, drawablTop.getMinimumWidth(),
                    drawablTop.getMinimumHeight());

        if (drawableRight != null)
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                    drawableRight.getMinimumHeight());

        if (drawableBottom != null)
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(),
                    drawableBottom.getMinimumHeight());

        // 设置图片
        btn_left.setCompoundDrawables(drawablLeft, drawablTop, drawableRight,
                drawableBottom);

        // 设置间距
        btn_left.setCompoundDrawablePadding(context.getResources()
                .getDimensionPixelOffset(R.dimen.spacing_mini));
    }

    /**
     * 设置left按钮
     *
     * @param resString
     * @function setLeftButton(设置left按钮)
     */
    public void setLeftButton(int resString, OnClickListener listener) {

        // Same as the String version, with the text taken from a string resource.
        btn_left.setText(resString);

        btn_left.setOnClickListener(listener);
        btn_left.setBackgroundDrawable(null);
        btn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置left image按钮
     *
     * @param resId
     * @function setLeftImageButton(设置left image按钮)
     */
    public void setLeftImageButton(int resId, OnClickListener listener) {

        // Shows a caller-chosen image with the caller's listener and no default back behaviour.
        imgbtn_left.setImageResource(resId);

        imgbtn_left.setOnClickListener(listener);
        imgbtn_left.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边按钮
     *
     * @function setRightButton(设置右边按钮)
     */
    public void setRightButton(String text, OnClickListener listener) {
        // Text and listener for the right text button, which overlaps imgbtn_rightOne.
        this.btn_right.setText(text);

        this.btn_right.setOnClickListener(listener);
        this.btn_right.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮
     *
     * @param resIdOne
     * @function setRightButton(右边按钮)
     */
    public void setRightButton(int resIdOne, OnClickListener listener) {

        // Same as the String version, with the text taken from a string resource.
        this.btn_right.setText(resIdOne);

        this.btn_right.setOnClickListener(listener);
        this.btn_right.setVisibility(View.VISIBLE);
    }

    /**
     * 右边第一个按钮
     *
     * @param resIdOne
     * @function setRightOneImageButton(右边第一个按钮)
     */
    public void setRightOneImageButton(int resIdOne, OnClickListener listener) {

        // Sets the click listener for the first right image button.
        this.imgbtn_rightOne.setImageResource(resIdOne);

        this.imgbtn_rightOne.setOnClickListener(listener);
        this.imgbtn_rightOne.setVisibility(View.VISIBLE);
    }

    /**
     * 右边第一个按钮
     *
     * @param resIdOne
     * @function setRightOneImageButton(右边第一个按扭)
     */
    public void setRightOneImageButton(int resIdOne,
                                       OnLongClickListener listener) {

        // Sets only a long-click listener; any click listener set earlier stays in place.
        this.imgbtn_rightOne.setImageResource(resIdOne);

        this.imgbtn_rightOne.setOnLongClickListener(listener);
        this.imgbtn_rightOne.setVisibility(View.VISIBLE);
    }

    /**
     * 第二个图片按钮
     *
     * @param resIdTwo
     * @function setRightTwoImageButton(第二个图片按钮)
     */
    public void setRightTwoImageButton(int resIdTwo, OnClickListener listener) {

        // Sets the image and listener for the second right image button.
        this.imgbtn_rightTwo.setImageResource(resIdTwo);

        this.imgbtn_rightTwo.setOnClickListener(listener);
        this.imgbtn_rightTwo.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭输入法键盘
     */
    private void closeSoftKeyBoard() {
        // Hides the soft keyboard for the Activity's focused view, if any.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 当前有拥有焦点的View时才尝试隐藏键盘
        if (((Activity) context).getCurrentFocus() != null) {
            // isActive with no arguments reports whether any view is currently active in the input
            // method.
            if (imm.isActive()) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(((Activity) context)
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
