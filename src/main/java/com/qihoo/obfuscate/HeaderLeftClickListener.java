/*
 * Click listener for a PayHeaderView's left button; on each click it reads the header's
 * back-button listener through PayHeaderView's static accessor.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderLeftClickListener implements View.OnClickListener {
   final PayHeaderView header;

   public HeaderLeftClickListener(PayHeaderView view) {
      this.header = view;
   }

   @Override
   public final void onClick(View view) {
      if(PayHeaderView.getBackBtnListener(this.header) != null) {
         PayHeaderView.getBackBtnListener(this.header);
      }

   }
}
