/*
 * Pairs an ImageView with a TextView. Each setter forwards to those children behind a null check,
 * so any call made before initViews is ignored. initViews fixes the mode at 65282, which gives a
 * horizontal row and, whenever a drawable is set, a 5 dp gap after the image. Setting a null
 * drawable hides the image instead of clearing it.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.DrawableUtil;

public class PayImgTextView extends LinearLayout {
  private ImageView imageView;
  private TextView textView;
  protected DrawableUtil helper;
  private int layoutMode;

  public PayImgTextView(Context context) {
    super(context);
    this.helper = DrawableUtil.getInstance(context);
    this.setOrientation(HORIZONTAL);
    this.setGravity(Gravity.CENTER);
  }

  public final void initViews() {
    this.removeAllViews();
    // 65282: horizontal layout, 65281: vertical layout
    layoutMode = 65282;

    // Math.abs(65282) never equals 65281, so with the mode fixed above the orientation is always
    // HORIZONTAL.
    this.setOrientation(Math.abs(layoutMode) == 65281
        ? VERTICAL : HORIZONTAL);
    LayoutParams llp =
        new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    imageView = new ImageView(getContext());
    imageView.setLayoutParams(llp);

    // A new params object is needed because both children would otherwise hold the same instance,
    // and a change to one would move the other.
    llp =
        new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    textView = new TextView(getContext());
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setLayoutParams(llp);

    addView(imageView);
    addView(textView);
  }

  public void setEllipsize(TextUtils.TruncateAt where) {
    if (textView != null) {
      textView.setEllipsize(where);
    }
  }

  public void setImageDrawable(Drawable drawable) {
    setImageDrawable(drawable,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  }

  /**
   * Width and height are passed straight into new params that replace the image's current ones, so
   * a margin set earlier through setImageMargin is lost.
   */
  public void setImageDrawable(Drawable drawable, int width, int height) {
    if (imageView != null && drawable != null) {
      imageView.setVisibility(VISIBLE);
      imageView.setImageDrawable(drawable);
      LayoutParams llp =
          new LayoutParams(width, height);
      // In horizontal mode the gap goes on the right, between the image and the text.
      if (layoutMode == 65282) {
        llp.rightMargin = DimenUtil.dpToPx(getContext(), 5);
      }
      updateViewLayout(imageView, llp);
    } else if (imageView != null) {
      imageView.setVisibility(GONE);
    }
  }

  /**
   * Only margin is used, as the right margin; the ps values are ignored. The cast relies on the
   * LinearLayout params that initViews and setImageDrawable install.
   */
  public void setImageMargin(int margin, int... ps) {
    if (imageView != null) {
      LayoutParams llp = (LayoutParams) imageView.getLayoutParams();
      llp.rightMargin = margin;
      updateViewLayout(imageView, llp);
    }
  }

  /**
   * If the helper yields null for res, the drawable overload hides the image.
   */
  public void setImageRes(int res) {
    setImageDrawable(helper.getDrawable(res));
  }

  public void setImgScaleType(ImageView.ScaleType scaleType) {
    if (imageView != null) {
      imageView.setScaleType(scaleType);
    }
  }

  public void setSingleLine() {
    if (textView != null) {
      textView.setSingleLine();
    }
  }

  public void setSingleLine(boolean flag) {
    if (textView != null) {
      textView.setSingleLine(flag);
    }
  }

  public void setText(CharSequence sequence) {
    if (textView != null) {
      textView.setText(sequence);
    }
  }

  public void setTextColor(int color) {
    if (textView != null) {
      textView.setTextColor(color);
    }
  }

  public void setTextColor(ColorStateList stateList) {
    if (textView != null) {
      textView.setTextColor(stateList);
    }
  }

  /**
   * The one-argument form leaves the unit to TextView's default, scaled sp.
   */
  public void setTextSize(float size) {
    if (textView != null) {
      textView.setTextSize(size);
    }
  }

  public void setTextSize(int unit, float size) {
    if (textView != null) {
      textView.setTextSize(unit, size);
    }
  }
}
