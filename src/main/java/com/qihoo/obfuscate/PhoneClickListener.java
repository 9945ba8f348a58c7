package com.qihoo.obfuscate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the result page's hotline row opens the dialer with its number.
 */
final class PhoneClickListener implements View.OnClickListener {
   final ResultPageView page;
   final String phone;

   PhoneClickListener(ResultPageView page, String phone) {
      this.page = page;
      this.phone = phone;
   }

   @Override
   public final void onClick(View view) {
      // ACTION_DIAL only fills in the dialer. No call permission is needed, and the user places
      // the call.
      page.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
   }
}
