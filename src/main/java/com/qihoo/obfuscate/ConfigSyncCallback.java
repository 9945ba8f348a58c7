/*
 * Handles the reply of a pay-config request. It acts only when both the transport code and the
 * result's own error code are 0. On success it records the sync time, stores the non-empty server
 * config string and each non-empty code/hotline pair in the private "com.garvotor.sdk"
 * preferences, then deletes the local orders file. Each write reads the context again from the
 * weak reference and is skipped if the context has been cleared.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This stores the config-sync results in the "com.garvotor.sdk" preferences.
 */
final class ConfigSyncCallback implements ResultCallback {

	// 反向引用session
	final PayLauncher owner;
	/**
	 * Holds the activity weakly so that a late network reply does not keep a finished activity
	 * alive.
	 */
	final WeakReference contextRef;

	ConfigSyncCallback(PayLauncher launcher, WeakReference contextRef) {
		owner = launcher;
		this.contextRef = contextRef;
	}

	@Override
	public final void onResult(int errorCode, Object result) {
		// The cast runs before any check, so a null result passes the cast and is then rejected by
		// the null test below.
		PayConfigResult payconfigresult = (PayConfigResult) result;
		if (errorCode == 0 && (payconfigresult != null)
				&& payconfigresult.errorCode == 0) {
			Context context1 = (Context) contextRef.get();
			if (context1 != null) {
				SharedPreferences.Editor editor = context1.getSharedPreferences(
						"com.garvotor.sdk", Context.MODE_PRIVATE).edit();
				editor.putLong("config_last_sync_success_time",
						System.currentTimeMillis());
				editor.commit();
			}

			Context context2 = (Context) contextRef.get();
			String serverConfig = payconfigresult.serverConfig;
			// An empty config string is not written, so any value already stored under
			// "server_operator_config" is kept.
			boolean canSaveOperatorConfig = !TextUtils.isEmpty(serverConfig);
			if (canSaveOperatorConfig && context2 != null) {
				context2.getSharedPreferences("com.garvotor.sdk", Context.MODE_PRIVATE).edit()
						.putString("server_operator_config", serverConfig)
						.commit();
			}

			// Entries built from "sp" objects that have no code carry an empty key; the emptiness
			// check below skips them. Each remaining pair is committed with its own editor.
			Set<Map.Entry<String, String>> spCodeMapSet = payconfigresult.hotlineMap
					.entrySet();

			Iterator<Map.Entry<String, String>> iterator = spCodeMapSet.iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String spCode = entry.getKey();
				String value = entry.getValue();

				Context context = (Context) contextRef.get();
				boolean isValueExsited = false;
				if (!TextUtils.isEmpty(spCode) && !TextUtils.isEmpty(value)
						&& context != null) {
					isValueExsited = true;
				}
				if (isValueExsited) {
					context.getSharedPreferences(
							"com.garvotor.sdk", Context.MODE_PRIVATE).edit().putString(spCode,
							value).commit();
				}

			}


			Context context3 = (Context) contextRef.get();
			DebugLog.log();
			// The orders file is what PayConfigRequest sent as the "orders" parameter, so deleting
			// it after a successful sync keeps those orders from being sent again.
			File file = PayLocalUtil.getOrdersFile(context3);
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
