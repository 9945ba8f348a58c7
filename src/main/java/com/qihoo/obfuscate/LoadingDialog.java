package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Enum singleton that holds one loading dialog for the whole process; it is not tied to a single
 * Context.
 */
public enum LoadingDialog
{
    INSTANCE;

    private PayDialog dialog;
    private LoadingViews views;
    LoadingCallback callback;

    /**
     * The callback is cleared before dismiss, so the listeners see null and do nothing on a
     * programmatic dismiss.
     */
    private void dismissIfShowing()
    {
        if (this.dialog != null && this.dialog.isShowing())
        {
            this.callback = null;
            if (this.views.iconView != null)
            {
                if (this.views.iconView.getAnimation() != null)
                {
                    this.views.iconView.getAnimation().reset();
                }
                this.views.iconView.clearAnimation();
            }
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final LoadingDialog showLoading(Context context, CharSequence message)
    {
        this.dismissIfShowing();
        this.callback = null;
        this.dialog = new PayDialog(context);
        this.dialog.initialize();
        this.dialog.setOnCancelListener(new LoadingCancelListener(this));
        this.dialog.setOnDismissListener(new LoadingDismissListener(this));
        if (this.views == null)
        {
            this.views = new LoadingViews(this);
        }
        this.dialog.setLargeSize(false);
        // Not cancelable, so the back key cannot close the spinner; it closes only through
        // dismiss.
        this.dialog.setCancelable(false);
        this.dialog.clearBackground();
        PayDialog dialogInstance = this.dialog;
        LoadingViews loadingViewsInstance = this.views;
        // The views are built with the Context that shows them and reused for its later dialogs;
        // another Context gets views of its own.
        if (loadingViewsInstance.rootLayout == null || loadingViewsInstance.rootLayout.getContext() != context)
        {
            loadingViewsInstance.rootLayout = new LinearLayout(context);
            loadingViewsInstance.themeManager = DrawableUtil.getInstance(context);
            loadingViewsInstance.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingViewsInstance.rootLayout.setGravity(Gravity.CENTER);
            loadingViewsInstance.rootLayout.setMinimumWidth(DimenUtil.dpToPx(context, 300.0F));
            loadingViewsInstance.rootLayout.setMinimumHeight(DimenUtil.dpToPx(context, 90.0F));

            loadingViewsInstance.themeManager.setBackground(loadingViewsInstance.rootLayout, 0x8400007a);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 25.0F), DimenUtil.dpToPx(context, 25.0F));
            iconParams.rightMargin = DimenUtil.dpToPx(context, 8.0F);

            loadingViewsInstance.iconView = new ImageView(context);
            loadingViewsInstance.iconView.setLayoutParams(iconParams);
            loadingViewsInstance.rootLayout.addView(loadingViewsInstance.iconView);

            loadingViewsInstance.messageView = new TextView(context);
            loadingViewsInstance.messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingViewsInstance.messageView.setTextColor(android.graphics.Color.BLACK);
            loadingViewsInstance.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(context, 13.3F));

            loadingViewsInstance.rootLayout.addView(loadingViewsInstance.messageView);
        }
        else
        {
            ViewParent parent = loadingViewsInstance.rootLayout.getParent();
            // Detaches the reused root from the previous dialog, since a view may have only one
            // parent.
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(loadingViewsInstance.rootLayout);
            }
        }
        dialogInstance.setContentWithWidth(loadingViewsInstance.rootLayout, WindowManager.LayoutParams.WRAP_CONTENT);
        this.dialog.show();
        LoadingViews loadingViews = this.views;
        if (loadingViews.messageView != null)
        {
            loadingViews.messageView.setText(message);
        }
        if (loadingViews.iconView != null)
        {
            ImageView iconView = loadingViews.iconView;
            loadingViews.themeManager.setBackground((View) iconView, 0x04000076);
            // The icon spins about its own centre.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // The spin continues until dismissIfShowing clears it.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            iconView.setAnimation(rotateAnimation);
        }
        return this.INSTANCE;
    }

    public final void dismiss()
    {
        this.dismissIfShowing();
    }
}
