/*
 * Requests the pay configuration from a fixed URL and parses the reply into a PayConfigResult.
 * buildParams signs the app key, the stored orders and a seconds timestamp, and encrypts that
 * signed text with a fresh key kept in requestKey. It then encrypts the key with RSA, so only "k"
 * and "d" are sent. parseContent reads "error_code" and "error", and on code 0 turns the "sp"
 * array into hotlineMap and a colon-joined code list stored as serverConfig.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.djsdk.common.AppInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayConfigRequest extends BaseRequestTask {

	public PayConfigRequest(Context context, ResultCallback resultcallback) {
		super(context, resultcallback);
	}

	// 解析Sp 表
	private static String collectSpCodes(JSONObject jsonObject,
			Map<String, String> container) {
		// For each object, code→hotline is put into the map even when code is empty, and only
		// non-empty codes are appended with a trailing ":". For example,
		// [{"code":"A","hotline":"1"},{"hotline":"2"}] gives "A:" and {A=1, ""=2}.
		StringBuilder stringBuilder = new StringBuilder();
		// 构建出的spList
		String spCodes = "";
		// A null object yields "" and leaves the container untouched.
		if (jsonObject == null) {
			spCodes = "";
		} else {
			// 收集为一个json数组
			JSONArray array = jsonObject.optJSONArray("sp");
			if (array != null && array.length() > 0) {
				DebugLog.log();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					if (object != null) {
						container
								.put(object.optString("code"), object.optString("hotline"));

						if (!TextUtils.isEmpty(object.optString("code"))) {
							stringBuilder.append(object.optString("code") + ":");

						}
					}
				}
			}
			// 变为String
			spCodes = stringBuilder.toString();
		}
		return spCodes;
	}

	@Override
	protected final Object parseContent(JSONObject jsonobject) {
		PayConfigResult payconfigresult = new PayConfigResult();
		if (jsonobject != null) {
			// A missing "error_code" yields -1, which ConfigSyncCallback treats as failure.
			payconfigresult.errorCode = jsonobject.optInt("error_code", -1);
			payconfigresult.errorMessage = jsonobject.optString("error", "");
			if (payconfigresult.errorCode == 0) {
				if (jsonobject.optJSONObject("sp") == null) {
					payconfigresult.serverConfig = "";
				}
				StringBuilder stringbuilder = new StringBuilder();
				stringbuilder
						.append(collectSpCodes(jsonobject, payconfigresult.hotlineMap));
				stringbuilder
						.append(collectSpCodes(jsonobject, payconfigresult.hotlineMap));
				stringbuilder
						.append(collectSpCodes(jsonobject, payconfigresult.hotlineMap));
				// serverConfig takes this call's return value; each call puts the same pairs into
				// hotlineMap, so repeated calls overwrite entries with equal values.
				payconfigresult.serverConfig = collectSpCodes(jsonobject,
						payconfigresult.hotlineMap);

			}

		}

		return payconfigresult;
	}

	@Override
	protected final String getUrl() {
		return "https://config.example/internal/dj_config.json";
	}

	@Override
	protected final Map<String, String> buildParams(Context context, String...args) {
		// TreeMap keeps the keys in sorted order: app_key, orders, ts.
		TreeMap<String, String> treeMap = new TreeMap<String,String>();
		// 设置了Application的key
		treeMap.put("app_key", AppInfo.getAppKey(context));
		treeMap.put("orders", PayLocalUtil.readPayOrders(context));
		// The timestamp is in seconds; for example, 1700000000123 ms / 1000 gives "1700000000".
		treeMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
		// 对该map签名
		String signedParams = DimenUtil.signParams(treeMap, DimenUtil.getAppSecret(context));

		DebugLog.log();

		// A new key is generated on every call and stored in the task's requestKey field.
		requestKey = DimenUtil.generateKey();
		// 用密钥对signedParams加密
		String encryptedData = ParamEncryptor.encrypt(signedParams, requestKey);
		// 对密钥进行加密
		String encryptedKey = RsaCipher.getInstance().encrypt(requestKey);

		TreeMap<String, String> treeMap2 = new TreeMap<String,String>();
		treeMap2.put("k", encryptedKey);
		treeMap2.put("d", encryptedData);
		

		DebugLog.log();
		
		// Only the encrypted key and data leave this method; the plain parameters are not sent.
		return treeMap2;
	}

}
