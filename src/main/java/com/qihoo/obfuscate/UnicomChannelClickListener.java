/*
 * Click handler for the unicom carrier tile in the carrier-picker of PayOfflineDialog. It marks
 * this tile as selected and the others as unselected, sets payType to UNICOM_SMS, shows that
 * carrier's hotline, and enables the pay button only when the stored operator config allows the
 * carrier.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.LinearLayout;

/**
 * UnicomChannelClickListener类
 */
final class UnicomChannelClickListener implements View.OnClickListener {
	final PayOfflineDialog dialog;
	final LinearLayout cmccLayout, unicomLayout, ctccLayout;

	UnicomChannelClickListener(PayOfflineDialog dialog, LinearLayout cmccLayout, LinearLayout unicomLayout, LinearLayout ctccLayout) {
		this.dialog = dialog;
		this.cmccLayout = cmccLayout;
		this.unicomLayout = unicomLayout;
		this.ctccLayout = ctccLayout;
	}

	@Override
	public final void onClick(View v) {
		// 选中联通，其余恢复未选中背景
		cmccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		unicomLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000084));
		ctccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		dialog.payType = "UNICOM_SMS";
		// payType is assigned first because getHotline chooses the LTYBK key and its default from
		// payType.
		dialog.hotline = dialog.getHotline();
		dialog.hotlineView.setText("客服电话:" + dialog.hotline);
		dialog.hotlineView.setVisibility(View.VISIBLE);
		// Resetting the button to disabled before the check keeps it off for a carrier the config
		// rejects, whatever an earlier click had set.
		dialog.payButton.setEnabled(false);
		if (PayOfflineDialog.isChannelAvailable(dialog, dialog.payType)) {
			dialog.payButton.setEnabled(true);
		}
	}
}
