/*
 * Supplies a RelativeLayout base for the pay widgets. The constructor takes the DrawableUtil that
 * getInstance returns for the context and sets the tag. The two final helpers hand dp values and
 * text sizes to DimenUtil together with the view's own context.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.DrawableUtil;

public abstract class APayWidget extends RelativeLayout {
    protected final DrawableUtil helper;
    protected String tag = APayWidget.class.getSimpleName();

    /**
     * 基础控件初始化
     *
     * @param context Activity context
     */
    public APayWidget(Context context) {
        super(context);
        this.helper = DrawableUtil.getInstance(context);
        // The field initializer gives the base class name; this line overwrites it, so a
        // PaySMSVerifyBox instance carries "PaySMSVerifyBox".
        this.tag = getClass().getSimpleName();
    }

    /**
     * 将Density Pixel单位转化为Pixel
     *
     * @param dpi 该单位的数值
     * @return 相应的pixel值
     */
    protected final float dpToPx(float dpi) {
        return DimenUtil.dpToPx(getContext(), dpi);
    }

    /**
     * 按用户字体缩放调整文字大小
     *
     * @param size 文字大小(dip)
     * @return 调整后的大小
     */
    protected final float scaleTextSize(float size) {
        return DimenUtil.scaleTextSize(getContext(), size);
    }
}
