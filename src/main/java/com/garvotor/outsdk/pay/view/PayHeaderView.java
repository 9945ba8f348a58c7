/*
 * Builds a pay header bar 40dp tall and as wide as its parent. A back button is pinned left, a
 * title with an 18dp icon is centered, and a tappable menu area is pinned right but stays hidden
 * until setMenuBtn runs. Taps go to HeaderLeftClickListener and HeaderRightClickListener, each
 * built with this view. setBackBtn and setMenuBtn store the CommonCallback objects that the static
 * getters return, and the constructor assigns none, so a getter returns null until its setter has
 * run.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.HeaderLeftClickListener;
import com.qihoo.obfuscate.HeaderRightClickListener;
import com.qihoo.obfuscate.CommonCallback;
import com.qihoo.obfuscate.ResourceUtil;
import com.qihoo.obfuscate.StringRes;
import com.garvotor.outsdk.pay.component.APayWidget;
import com.garvotor.outsdk.pay.component.PayImgTextView;

public class PayHeaderView extends APayWidget {

    private Button backBtn;
    private PayImgTextView titleView;
    private TextView menuText;
    private ImageView menuIcon;
    private RelativeLayout menuContainer;

    private Context context;
    private Intent intent;
    private CommonCallback backBtnListener;
    private CommonCallback menuBtnListener;

    /**
     * Children are added in the order back button, title, menu container; the menu icon sits
     * inside the container, so the container's visibility also governs the icon.
     */
    public PayHeaderView(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        this.context = context;
        RelativeLayout.LayoutParams lp;
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context, 40.0F)));
        helper.setBackground(this, 0x8400008E);

        // back button
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 30.0F));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.leftMargin = DimenUtil.dpToPx(context, 6.0F);
        backBtn = new Button(context);
        backBtn.setLayoutParams(lp);
        backBtn.setMinimumWidth(DimenUtil.dpToPx(context, 50.0F));
        backBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(13.3f));
        backBtn.setGravity(Gravity.CENTER);
        backBtn.setText(ResourceUtil.getString(StringRes.go_back));
        backBtn.setTextColor(Color.WHITE);
        backBtn.setOnClickListener(new HeaderLeftClickListener(this));

        // The second and third state backgrounds share one id, so only the first state differs.
        int backBtnClickBg = 0x84000024;
        helper.setStateBackground(backBtn, 0x84000023, backBtnClickBg, backBtnClickBg);
        addView(backBtn);

        // header title
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int iconWidth = DimenUtil.dpToPx(context, 18.0F);
        titleView = new PayImgTextView(context);
        titleView.initViews();
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(16f));
        titleView.setImgScaleType(ImageView.ScaleType.FIT_XY);
        titleView.setImageMargin(DimenUtil.dpToPx(context, 8f));
        titleView.setImageDrawable(helper.getDrawable(0x0400007E), iconWidth, iconWidth);
        addView(titleView);

        //menu container
        lp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42.0F), RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        menuContainer = new RelativeLayout(context);
        menuContainer.setLayoutParams(lp);
        // Starts GONE, so the right side shows nothing until setMenuBtn makes it VISIBLE.
        menuContainer.setVisibility(GONE);
        menuContainer.setOnClickListener(new HeaderRightClickListener(this));
        addView(menuContainer);

        //menu icon.
        int w = DimenUtil.dpToPx(context, 31.0F);
        lp = new RelativeLayout.LayoutParams(w, w);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        menuIcon = new ImageView(context);
        menuIcon.setLayoutParams(lp);
        helper.setBackground(menuIcon, 0x04000067);
        menuContainer.addView(menuIcon);
    }

    /**
     * Shows the back button, stores the callback and applies up to three state backgrounds, with
     * missing ones falling back to the first. For bgs {a} the states are a, a, a; for {a, b} they
     * are a, b, a; for {a, b, c} they are a, b, c. Values past the third are ignored, and with no
     * bgs the constructor's backgrounds stay.
     */
    public void setBackBtn(CommonCallback listener, int... bgs) {

        backBtn.setVisibility(VISIBLE);
        this.backBtnListener = listener;

        int len = bgs.length;
        if (backBtn != null && bgs != null && len > 0) {
            helper.setStateBackground(backBtn, bgs[0], bgs[len >= 2 ? 1 : 0], bgs[len >= 3 ? 2 : 0]);
        }

    }

    public void setBackBtnLabel(String label) {
        backBtn.setText(label);
    }

    /**
     * Follows the same rules as setBackBtn, but the backgrounds go on the menu icon and the whole
     * menu container becomes visible.
     */
    public void setMenuBtn(CommonCallback listener, int... bgs) {

        menuContainer.setVisibility(VISIBLE);
        this.menuBtnListener = listener;

        int len = bgs.length;
        if (menuIcon != null && bgs != null && len > 0) {
            helper.setStateBackground(menuIcon, bgs[0], bgs[len >= 2 ? 1 : 0], bgs[len >= 3 ? 2 : 0]);
        }

    }

    /**
     * Returns whatever setBackBtn last stored, or null before any call.
     */
    public static CommonCallback getBackBtnListener(PayHeaderView ph) {
        return ph.backBtnListener;
    }

    /**
     * Returns whatever setMenuBtn last stored, or null before any call.
     */
    public static CommonCallback getMenuBtnListener(PayHeaderView ph) {
        return ph.menuBtnListener;
    }

    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    /**
     * If menuText is non-null and shown, it is set to GONE; otherwise it is removed from
     * menuContainer. isShown also needs every ancestor visible, so while the container is GONE a
     * non-null menuText takes the removal path.
     */
    public static void hideMenuText(PayHeaderView view) {
        if (view.menuText != null && view.menuText.isShown())
            view.menuText.setVisibility(GONE);
        else {
            view.menuContainer.removeView(view.menuText);
        }
    }

}
