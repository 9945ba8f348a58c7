package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
        // The views are built with the Context that shows them and reused for its later dialogs;
        // another Context gets views of its own.
        if (this.views.rootLayout == null || this.views.rootLayout.getContext() != context)
        {
            this.views.rootLayout = new LinearLayout(context);
            this.views.themeManager = DrawableUtil.getInstance(context);
            this.views.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.views.rootLayout.setGravity(Gravity.CENTER);
            this.views.rootLayout.setMinimumWidth(DimenUtil.dpToPx(context, 300.0F));
            this.views.rootLayout.setMinimumHeight(DimenUtil.dpToPx(context, 90.0F));

            this.views.themeManager.setBackground(this.views.rootLayout, 0x8400007a);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 25.0F), DimenUtil.dpToPx(context, 25.0F));
            iconParams.rightMargin = DimenUtil.dpToPx(context, 8.0F);

            this.views.iconView = new ImageView(context);
            this.views.iconView.setLayoutParams(iconParams);
            this.views.rootLayout.addView(this.views.iconView);

            this.views.messageView = new TextView(context);
            this.views.messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.views.messageView.setTextColor(android.graphics.Color.BLACK);
            this.views.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(context, 13.3F));

            this.views.rootLayout.addView(this.views.messageView);
        }
        else
        {
            ViewParent parent = this.views.rootLayout.getParent();
            // Detaches the reused root from the previous dialog, since a view may have only one
            // parent.
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(this.views.rootLayout);
            }
        }
        this.dialog.setContentWithWidth(this.views.rootLayout, WindowManager.LayoutParams.WRAP_CONTENT);
        this.dialog.show();
        if (this.views.messageView != null)
        {
            this.views.messageView.setText(message);
        }
        if (this.views.iconView != null)
        {
            this.views.themeManager.setBackground(this.views.iconView, 0x04000076);
            // The icon spins about its own centre.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // The spin continues until dismissIfShowing clears it.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            this.views.iconView.setAnimation(rotateAnimation);
        }
        return this;
    }

    public final void dismiss()
    {
        this.dismissIfShowing();
    }
}
