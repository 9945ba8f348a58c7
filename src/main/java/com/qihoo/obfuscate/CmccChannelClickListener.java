/*
 * Click handler for the mobile carrier tile in the carrier-picker of PayOfflineDialog. It shows
 * this tile as selected and the other two as unselected, switches the dialog's payType to
 * CMCC_MM_SMS, shows that carrier's hotline, and enables the pay button only when the stored
 * operator config allows the carrier.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.LinearLayout;

/**
 * CmccChannelClickListener类
 */
final class CmccChannelClickListener implements View.OnClickListener {
	final PayOfflineDialog dialog;
	final LinearLayout cmccLayout, unicomLayout, ctccLayout;

	CmccChannelClickListener(PayOfflineDialog dialog, LinearLayout cmccLayout, LinearLayout unicomLayout, LinearLayout ctccLayout) {
		this.dialog = dialog;
		this.cmccLayout = cmccLayout;
		this.unicomLayout = unicomLayout;
		this.ctccLayout = ctccLayout;
	}

	@Override
	public final void onClick(View v) {
		// 选中移动，其余恢复未选中背景
		cmccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000084));
		unicomLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		ctccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		dialog.payType = "CMCC_MM_SMS";
		dialog.hotlineView.setVisibility(View.VISIBLE);
		// payType must already be set here, because getHotline picks its preference key and
		// default from payType.
		dialog.hotline = dialog.getHotline();
		dialog.hotlineView.setText("客服电话:" + dialog.hotline);
		// The button is disabled first, so picking a carrier the config does not allow turns off a
		// button that an earlier pick had enabled.
		dialog.payButton.setEnabled(false);
		if (PayOfflineDialog.isChannelAvailable(dialog, dialog.payType)) {
			dialog.payButton.setEnabled(true);
		}
	}
}
