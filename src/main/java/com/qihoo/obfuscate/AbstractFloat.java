package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Base for a payment floating panel shown inside a PayDialog; subclasses supply the body through
 * createContentView, and buildLayout must run before showAt.
 */
public abstract class AbstractFloat
{
    public boolean keepAlive;
    /**
     * Result code handed to the callback when the dialog is cancelled or dismissed; each
     * dismissWith call overwrites it.
     */
    int resultCode;
    // rootLayout -> frameLayout -> contentLayout
    public FrameLayout rootLayout;
    public LinearLayout container;
    public ImageView iconView;
    public View divider;
    protected Intent intent;
    protected PayEventListener callback;
    protected Activity activity;
    protected int style;
    private PayDialog dialog;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    // 是否在dismiss时通知callback
    boolean notifyOnDismiss = true;
    protected DrawableUtil themeManager;

    /**
     * Listeners are created once per float and reused for every dialog that showAt builds.
     */
    private DialogInterface.OnCancelListener cancelListener = new FloatCancelListener(this);
    private DialogInterface.OnDismissListener dismissListener = new FloatDismissListener(this);
    private DialogInterface.OnKeyListener keyListener = new FloatKeyListener(this);

    public AbstractFloat(Activity activity, Intent intent)
    {
        this.themeManager = DrawableUtil.getInstance(activity);

        this.intent = intent;
        this.activity = activity;
        // Default result code; the same value is passed by dismissWith from showAt, from
        // DismissTask and on the back key.
        this.resultCode = 65285;
        this.keepAlive = false;

        this.cancelable = true;
        this.canceledOnTouchOutside = true;
    }

    /**
     * 创建此floatview的父view
     */
    public final void buildLayout()
    {
        // 创建Layout,一切都在FrameLayout上
        this.rootLayout = new FrameLayout(this.activity);
        FrameLayout frameLayout = new FrameLayout(this.activity);
        // The inner frame fills the root in both directions.
        this.rootLayout.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 得到子类创建的contentView
        View contentView = this.createContentView();
        // 取得边距 10dp
        int paddingF = DimenUtil.dpToPx(this.activity, 10.0F);
        // The 10dp padding leaves a margin between the dialog edge and the visible content box.
        frameLayout.setPadding(paddingF, paddingF, paddingF, paddingF);
        // contentview判空
        if (contentView == null)
        {
            throw new IllegalArgumentException("@APayFloat: Float's content can't be null.");
        }
        // Full width and wrap-content height, centred vertically inside the padded frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 最底层的容器,contentLayout
        LinearLayout contentLayout = new LinearLayout(this.activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置背景
        this.themeManager.setBackground(contentLayout, 0x84000050);
        // 上边距加2
        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + 2, contentLayout.getPaddingRight(),
                contentLayout.getPaddingBottom());
        frameLayout.addView(contentLayout, params);
        // 取得1.5倍padding
        int paddingF2 = paddingF * 3 / 2;
        // 分割线
        this.divider = new View(this.activity);
        this.divider.setBackgroundColor(0xffe9e9e9);
        // contentView
        ScrollView scrollView = new ScrollView(this.activity);
        // Wrapping the content in a ScrollView lets tall content scroll instead of being clipped
        // by the dialog.
        scrollView.setPadding(paddingF2, paddingF / 2, paddingF2, paddingF / 2);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        scrollView.addView(contentView);
        contentLayout.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.activity, 32.0F), DimenUtil.dpToPx(this.activity, 32.0F));
        params2.gravity = Gravity.RIGHT | Gravity.TOP;
    }

    /**
     * 以给定宽度在对话框中显示,须先调用buildLayout
     */
    public final void showAt(int width)
    {
        // Dismisses any dialog this float is still showing, so that one float never has two
        // dialogs open at once. That dismissal still fires the dismiss listener with the default
        // code.
        this.dismissWith(65285);
        if (this.rootLayout == null)
        {
            throw new IllegalArgumentException("@APayFloat: initialize must be called before!");
        }
        ViewParent parent = this.rootLayout.getParent();
        // A view can have only one parent, so the root is detached from a previous dialog before
        // it is added to the new one.
        if (parent instanceof ViewGroup)
        {
            ((ViewGroup) parent).removeView(this.rootLayout);
        }
        this.dialog = new PayDialog(this.activity);
        // initialize must come before setContentWithWidth, because setContentView throws while the
        // divider is still null.
        this.dialog.initialize();
        this.dialog.setLargeSize(false);
        this.dialog.clearBackground();
        this.dialog.setContentWithWidth(this.rootLayout, width);
        this.dialog.setOnCancelListener(this.cancelListener);
        this.dialog.setOnDismissListener(this.dismissListener);
        this.dialog.setOnKeyListener(this.keyListener);
        this.dialog.setCancelable(this.cancelable);
        this.dialog.clearPadding();
        this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        this.dialog.show();
    }

    public void setCallback(PayEventListener callback)
    {
        this.callback = callback;
    }

    public final void setCancelable(boolean flag)
    {
        this.cancelable = flag;
        // Before showAt the flag is only stored; showAt applies it to the dialog it creates.
        if (this.dialog != null)
        {
            this.dialog.setCancelable(this.cancelable);
        }
    }

    /**
     * 子类contentView的create是在abstractfloat的buildlayout中
     */
    protected abstract View createContentView();

    /**
     * The amount this float pays, "0" when it has none.
     */
    protected String getAmount()
    {
        return "0";
    }

    /**
     * Returns true only when a showing dialog was dismissed; the result code is stored even when
     * nothing was showing.
     */
    public final boolean dismissWith(int resultCode)
    {
        this.resultCode = resultCode;
        boolean result = false;
        if (this.dialog != null && this.dialog.isShowing())
        {
            this.dialog.dismiss();
            result = true;
        }
        return result;
    }

    public final void disableOutsideCancel()
    {
        this.canceledOnTouchOutside = false;
        if (this.dialog != null)
        {
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }
}
