/*
 * Click handler for the telecom carrier tile in the carrier-picker of PayOfflineDialog. It marks
 * this tile as selected and the other two as unselected, sets payType to CTCC_SMS, shows that
 * carrier's hotline, and enables the pay button only when the stored operator config allows the
 * carrier.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.LinearLayout;

/**
 * CtccChannelClickListener类
 */
final class CtccChannelClickListener implements View.OnClickListener {
	final PayOfflineDialog dialog;
	final LinearLayout cmccLayout, unicomLayout, ctccLayout;

	CtccChannelClickListener(PayOfflineDialog dialog, LinearLayout cmccLayout, LinearLayout unicomLayout, LinearLayout ctccLayout) {
		this.dialog = dialog;
		this.cmccLayout = cmccLayout;
		this.unicomLayout = unicomLayout;
		this.ctccLayout = ctccLayout;
	}

	@Override
	public final void onClick(View v) {
		// 选中电信，其余恢复未选中背景
		cmccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		unicomLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000083));
		ctccLayout.setBackgroundDrawable(dialog.themeManager.getDrawable(0x84000084));
		dialog.payType = "CTCC_SMS";
		// getHotline reads payType, so payType has to be assigned before this call or the old
		// carrier's number would be shown.
		dialog.hotline = dialog.getHotline();
		dialog.hotlineView.setText("客服电话:" + dialog.hotline);
		dialog.hotlineView.setVisibility(View.VISIBLE);

		// Disabling before the check means an unsupported choice always leaves the button off,
		// even after a supported tile had enabled it.
		dialog.payButton.setEnabled(false);
		if (PayOfflineDialog.isChannelAvailable(dialog, dialog.payType)) {
			dialog.payButton.setEnabled(true);
		}
	}
}
