/*
 * Click listener for a PayHeaderView's right button: each click first hides the header's menu
 * text, then reads its menu-button listener through PayHeaderView's static accessor.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderRightClickListener implements View.OnClickListener {
   final PayHeaderView header;

   public HeaderRightClickListener(PayHeaderView view) {
      this.header = view;
   }

   @Override
   public final void onClick(View view) {
      PayHeaderView.hideMenuText(this.header);
      if(PayHeaderView.getMenuBtnListener(this.header) != null) {
         PayHeaderView.getMenuBtnListener(this.header);
      }

   }
}
