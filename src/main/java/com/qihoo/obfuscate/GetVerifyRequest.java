/*
 * Request task for a verification call. buildParams takes the user id and access token from the
 * launch intent and the order id and phone number from its arguments, then signs them. It sends
 * the signed query encrypted with a fresh key, along with that key encrypted by RSA. parseContent
 * turns the JSON reply into an IntervalRegistry holder and, on error code 0, records the returned
 * interval under the order id.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.djsdk.common.AppInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class GetVerifyRequest extends BaseRequestTask {
    private Intent intent;

    @Override
    protected final Object parseContent(JSONObject jsonObject) {
        if(jsonObject != null) {
            // -1 marks a reply with no error_code; such replies and non-zero codes are returned
            // without touching the shared interval table.
            int errorCode = jsonObject.optInt("error_code", -1);
            IntervalRegistry registry = new IntervalRegistry();
            registry.errorCode = errorCode;
            registry.errorMessage = jsonObject.optString("error", "");
            registry.orderId = jsonObject.optString("order_id", "");

            // A missing interval defaults to 0, so getRemaining reports 0 for this order straight
            // away.
            int interval = jsonObject.optInt("interval", 0);
            if(errorCode != -1) {
                switch(errorCode) {
                    case 0:
                        IntervalRegistry.setInterval(registry.orderId, interval, registry.errorMessage);
                        break;
                    default:
                        break;
                }
            }
            return registry;
        } else {
            return null;
        }
    }

    @Override
    protected final String getUrl() {
        return "http://paygate.example/bankpay/getverify.json";
    }

    @Override
    protected final Map buildParams(Context context, String ... params) {
        Map result;
        String userId = this.intent.getStringExtra("qihoo_user_id");
        // Stays null, after an error log, whenever the user id, access token, order id or phone
        // number is empty.
        result = null;
        if(TextUtils.isEmpty(userId)){
            DebugLog.logError();
        } else {
            String accessToken = this.intent.getStringExtra("access_token");
            if(!TextUtils.isEmpty(accessToken)) {

                String orderId = getParam(0, params);
                if(!TextUtils.isEmpty(orderId)) {
                    String cardPhone = getParam(1, params);
                    if(!TextUtils.isEmpty(cardPhone)) {

                        // TreeMap iterates keys in sorted order: access_token, app_key,
                        // card_phone, order_id, t, user_id.
                        Map paramMap = new TreeMap();

                        paramMap.put("app_key", AppInfo.getAppKey(context));
                        paramMap.put("user_id", userId);
                        paramMap.put("order_id", orderId);
                        paramMap.put("access_token", accessToken);
                        paramMap.put("card_phone", cardPhone);
                        // The millisecond timestamp makes each signed query differ, even for
                        // repeated requests.
                        paramMap.put("t", String.valueOf(System.currentTimeMillis()));
                        String query = DimenUtil.signParams(paramMap, DimenUtil.getAppSecret(context));
                        DebugLog.log();
                        // Kept in the inherited requestKey field, so the key stays available to
                        // the base class after this method returns.
                        super.requestKey = DimenUtil.generateKey();

                        // the query is encrypted with a fresh key, which itself is sent RSA-encrypted
                        String encryptedData = ParamEncryptor.encrypt(query, super.requestKey);
                        RsaCipher cipher = RsaCipher.getInstance();
                        String encryptedKey = cipher.encrypt(super.requestKey);

                        // Only k and d are sent; the plain fields travel only inside the encrypted
                        // d.
                        paramMap = new TreeMap();
                        paramMap.put("k", encryptedKey);
                        paramMap.put("d", encryptedData);

                        DebugLog.log();
                        result = paramMap;
                    } else {
                        DebugLog.logError();
                    }
                } else {
                    DebugLog.logError();
                }
            } else {
                DebugLog.logError();
            }
        }

        return result;
    }

    public GetVerifyRequest(Context context, ResultCallback callback, Intent intent) {
        super(context, callback);
        this.intent = intent;
    }
}
