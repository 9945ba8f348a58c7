/*
 * Looks up a game's products and pay numbers in an asset JSON file, and sends a product's pay SMS.
 * Every lookup reads and parses the file again; a missing or malformed file becomes an empty
 * object, so every product then comes back with empty fields. sendPayRequest checks that the
 * channel has both a pay code and a number before it hands the SMS to SmsPayTask. On success it
 * records the order through PayLocalUtil and then reports to the caller.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's products and SMS numbers, read from its asset pay_products.json: the "sms" table
 * serves unicom and mobile, the "telecom" table telecom.
 */
public enum ProductInfoProvider {
   /**
    * A single-value enum acts as the instance that owns sendPayRequest.
    */
   INSTANCE;

   static final String PRODUCTS_FILE = "pay_products.json";

   /**
    * A read or parse failure gives an empty JSONObject, never null, so callers can chain opt calls
    * without checks.
    */
   private static JSONObject readProducts(Context context) {
      try {
         InputStream in = context.getAssets().open(PRODUCTS_FILE);
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         for (int n; (n = in.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
         }
         in.close();
         return new JSONObject(data.toString("UTF-8"));
      } catch (IOException | JSONException e) {
         e.printStackTrace();
         return new JSONObject();
      }
   }

   public static ProductInfo getProduct(Context context, String productId, boolean sms) {
      return getProduct(readProducts(context), productId, sms);
   }

   private static ProductInfo getProduct(JSONObject products, String productId, boolean sms) {
      ProductInfo info = new ProductInfo();
      JSONObject table = products.optJSONObject(sms ? "sms" : "telecom");
      // optJSONObject gives null both for an absent id and for a value that is not an object;
      // either case means not found.
      JSONObject product = table == null || productId == null ? null : table.optJSONObject(productId);
      if (product != null) {
         info.amount = product.optString("amount");
         info.productName = product.optString("name");
         info.payCode = product.optString("pay_code");
         // game_name sits at the top level of the file, not inside the product tables.
         info.gameName = products.optString("game_name");
      }
      return info;
   }

   /**
    * Sends the chosen channel's pay SMS, its text the pay code and the game's cpDefine; a sent pay
    * is kept in the orders file for the next config sync.
    */
   public void sendPayRequest(final Context context, Intent intent, PayRequest request, final PayCallback callback) {
      callback.onPayStarted();
      final String channel = request.param;
      final String productId = intent.getStringExtra("productId");
      final String cpDefine = intent.getStringExtra("cpDefine");
      JSONObject products = readProducts(context);
      // Only the CTCC_SMS channel reads the telecom table; any other channel, such as CMCC_MM_SMS,
      // reads sms.
      final ProductInfo product = getProduct(products, productId, !"CTCC_SMS".equals(channel));
      JSONObject numbers = products.optJSONObject("numbers");
      // The number is keyed by the channel name itself, for example numbers.CMCC_MM_SMS. A missing
      // channel or a missing numbers object gives "".
      String number = numbers == null || channel == null ? "" : numbers.optString(channel);
      // If either value is missing, the pay ends as LOCERROR with an empty serial, after
      // onPayStarted has already been called.
      if (TextUtils.isEmpty(product.payCode) || TextUtils.isEmpty(number)) {
         callback.onPayFinished(PayStatus.LOCERROR, "", "暂不支持该计费通道");
         return;
      }
      // The id is made before sending so that the same value is saved with the order and reported
      // as the serial.
      final String orderId = UUID.randomUUID().toString();
      // The SMS text is the pay code followed directly by cpDefine; PayFlowTest expects
      // "30000881234501" plus its CP_DEFINE.
      new SmsPayTask().send(context, intent, number, product.payCode + cpDefine, new PayCallback() {
         @Override
         public void onPayStarted() {
         }

         @Override
         public void onPayFinished(PayStatus payStatus, String serial, String reason) {
            // Only a SUCCESS is saved, and its time is stored in whole seconds.
            if (payStatus == PayStatus.SUCCESS) {
               try {
                  PayLocalUtil.savePayOrder(context, new JSONObject().put("order_id", orderId)
                        .put("product_id", productId).put("amount", product.amount)
                        .put("pay_type", channel).put("cp_define", cpDefine)
                        .put("time", System.currentTimeMillis() / 1000L));
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
            // The caller receives the order id as the serial whatever the status. The inner
            // onPayStarted does nothing because the outer callback was already told.
            callback.onPayFinished(payStatus, orderId, reason);
         }
      });
   }
}
