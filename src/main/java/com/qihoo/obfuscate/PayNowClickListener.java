/*
 * Handles taps on the pay button. It refuses to pay in airplane mode or when no game name is found
 * for the product. Otherwise it logs a stats event with the chosen payType and sends event 65291
 * to the dialog's callback.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/**
 * PayNowClickListener类
 */
final class PayNowClickListener implements View.OnClickListener {
	final PayOfflineDialog owner;

	PayNowClickListener(PayOfflineDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {

		if (DimenUtil.isAirplaneModeOn(owner.activity)) {
			ToastUtil.show(owner.activity, "飞行模式下，无法进行支付");
			return;
		}

		// 检查金额是否在支持范围内，如果不支持则禁止支付
		boolean isSMS = !owner.payType.equals("CTCC_SMS");
		// The product lookup uses the non-SMS flag only for CTCC_SMS. An empty gameName is treated
		// as an amount that is not supported, so no event is sent.
		String productID = owner.intent.getStringExtra("productId");
		String gameName = ProductInfoProvider.getProduct(owner.activity, productID, isSMS).gameName;
		if (TextUtils.isEmpty(gameName)) {
			ToastUtil.show(owner.activity, "暂不支持该额度计费");
			return;
		}

		// With no callback set, nothing happens after the checks pass: no stats are sent and there
		// is no toast.
		if (owner.callback != null) {
			Map<String, String> stats = new HashMap<String, String>();
			stats.put("paytype", owner.payType);
			QHStatDo.event("360PaySdk_Offline_pay_dialog_go_pay", stats);
			DebugLog.log();
			owner.callback.onPayEvent(65291,
				owner.payButton, owner.payType);
		}

	}
}
