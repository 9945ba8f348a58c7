package com.qihoo.obfuscate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result the host receives, in the same error_code / error_msg / content form as the
 * server's replies.
 */
public final class JsonResponse {
   public static JSONObject build(int status, String desc, JSONObject content) {
      JSONObject json = new JSONObject();
      try {
         json.put("error_code", status);
         json.put("error_msg", desc);
         // A null content leaves the key out rather than writing null.
         if (content != null) {
            json.put("content", content);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json;
   }
}
