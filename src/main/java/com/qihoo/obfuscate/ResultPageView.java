/*
 * Floating page that shows the outcome of a payment as three rows stacked vertically with 5 dp
 * gaps: a status line with an icon, a coloured divider and a PayResponseContent body. showStatus
 * relies on createContentView having built these views, while setCallback skips the body if it is
 * not built yet. Status 0 and status 1 each set their own icon and divider colour. Status 1 also
 * adds the back-to-game action and, for the three SMS channels, a tappable service-hotline line.
 * Any other status changes nothing.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayResponseContent;

public final class ResultPageView extends AbstractFloat {
   private PayImgTextView statusText;
   private View statusDivider;
   private PayResponseContent content;
   private LinearLayout contentLayout;
   /**
    * showStatus compares this with equals, so it must not be null; the constructor replaces the ""
    * default with its argument.
    */
   private String payChannel = "";

   public ResultPageView(Activity activity, Intent intent, String payChannel) {
      super(activity, intent);
      this.payChannel = payChannel;
   }

   /**
    * Full-width params with the given height, used for every child row on this page.
    */
   private static LinearLayout.LayoutParams createLayoutParams(int height) {
      return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
   }

   public final void showStatus(int status, String title, String message) {
      switch(status) {
      case 0:
         this.statusText.setImageRes(0x04000055);
         // The leading space separates the title from the status icon.
         this.statusText.setText(" " + title);
         this.content.setContent(status, message);
         // Status 0 sets the divider back to its initial colour, undoing an earlier status 1.
         this.statusDivider.setBackgroundColor(0xff85c44f);
         this.content.setVisibility(View.VISIBLE);
         break;
      case 1:
         this.statusDivider.setBackgroundColor(0xffff9d8a);
         this.statusText.setImageRes(0x04000052);
         this.statusText.setText(" " + title);
         this.content.setContent(status, message);
         this.content.setVisibility(View.VISIBLE);
         this.content.setBackToGame();
         // service hotline per SMS channel, with a default when none is stored
         String phone;
         if(this.payChannel.equals("CMCC_MM_SMS")) {
            phone = PayLocalUtil.getPrefString(this.activity, "YDYBK");
            if(TextUtils.isEmpty(phone)) {
               phone = "4000000000";
            }
         } else if(this.payChannel.equals("UNICOM_SMS")) {
            phone = PayLocalUtil.getPrefString(this.activity, "LTYBK");
            if(TextUtils.isEmpty(phone)) {
               phone = "4000000000";
            }
         } else if(this.payChannel.equals("CTCC_SMS")) {
            phone = PayLocalUtil.getPrefString(this.activity, "DXLT");
            if(TextUtils.isEmpty(phone)) {
               phone = "4000000001";
            }
         } else {
            // Any other channel leaves phone empty, so the hotline line below is skipped.
            phone = "";
         }

         // The hotline row sits 5 dp below the body text, and tapping it runs PhoneClickListener
         // with the number.
         if(phone != null && phone.length() != 0) {
            PayResponseContent responseContent = this.content;
            TextView phoneView = new TextView(this.activity);
            phoneView.setText("客服电话:" + phone);
            LinearLayout.LayoutParams params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DimenUtil.dpToPx(this.activity, 5.0F);
            phoneView.setLayoutParams(params);
            // The number sits at the lower right of its row.
            phoneView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            phoneView.setTextColor(0xff666666);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(this.activity, 13.3F));
            phoneView.setOnClickListener(new PhoneClickListener(this, phone));
            responseContent.addView(phoneView);
         }
         break;
      default:
      }
   }

   @Override
   public final void setCallback(PayEventListener listener) {
      super.setCallback(listener);
      if(this.content != null) {
         this.content.setListener(listener);
      }

   }

   @Override
   protected final View createContentView() {
      // All three rows share the 5 dp bottom margin; the divider is 1 dp tall and starts in the
      // same colour that status 0 sets.
      this.contentLayout = new LinearLayout(this.activity);
      this.contentLayout.setOrientation(LinearLayout.VERTICAL);
      int margin = DimenUtil.dpToPx(this.activity, 5.0F);
      LinearLayout.LayoutParams params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = margin;
      this.statusText = new PayImgTextView(this.activity);
      this.statusText.initViews();
      this.statusText.setLayoutParams(params);
      this.statusText.setTextColor(0xff666666);
      this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(this.activity, 22.0F));
      // A single line keeps a long title from growing the status row.
      this.statusText.setSingleLine();
      this.contentLayout.addView(this.statusText);
      params = createLayoutParams(DimenUtil.dpToPx(this.activity, 1.0F));
      params.bottomMargin = margin;
      this.statusDivider = new View(this.activity);
      this.statusDivider.setLayoutParams(params);
      this.statusDivider.setBackgroundColor(0xff85c44f);
      this.contentLayout.addView(this.statusDivider);
      params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = margin;
      this.content = new PayResponseContent(this.activity);
      this.content.setLayoutParams(params);
      this.content.initViews();
      this.contentLayout.addView(this.content);
      return this.contentLayout;
   }
}
