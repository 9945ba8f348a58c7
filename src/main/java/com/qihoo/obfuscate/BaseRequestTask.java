/*
 * Runs a one-shot HTTP request as an AsyncTask for a subclass that supplies the URL, the parameter
 * map and the parsing of the reply's "content" object. In the background, requestInBackground
 * posts the non-empty key/value pairs through HttpRequester with requestKey, or returns a local
 * error JSON. On the main thread, onPostExecute parses the reply, toasts a non-empty error_msg
 * when error_code is non-zero, and hands the code and parsed content to the ResultCallback.
 * Because deliverResult and onCancelled both clear the callback, it fires at most once and never
 * after cancellation.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask extends AsyncTask {
   private ResultCallback callback;
   /**
    * Weak so the task does not keep the Context alive; once it is collected, the request is
    * skipped and no toast appears.
    */
   private WeakReference contextRef;
   protected String requestKey = null;
   private HttpRequester requester;
   private boolean useJsonPost;

   public BaseRequestTask(Context context, ResultCallback resultCallback) {
      this.contextRef = new WeakReference(context);
      this.callback = resultCallback;
      this.useJsonPost = true;
      this.requester = new HttpRequester(context);
   }

   /**
    * A null array, a negative index or an index past the end gives null, e.g. index 2 of two
    * params returns null.
    */
   public static String getParam(int index, String... params) {
      String param;
      if(params == null) {
         param = null;
      } else if(params.length > index && index >= 0) {
         param = params[index];
      } else {
         param = null;
      }

      return param;
   }

   private String requestInBackground(String... params) {
      Context context = this.getContext();
      if(context != null) {
         if(this.useJsonPost) {
            String url = this.getUrl();
            // A null map aborts with the error JSON below, while an empty map still posts an empty
            // pair list.
            Map paramMap = this.buildParams(context, params);
            ArrayList pairs;
            if(paramMap == null) {
               pairs = null;
            } else {
               pairs = new ArrayList();
               Iterator iterator = paramMap.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  if(entry != null) {
                     String key = (String)entry.getKey();
                     String value = (String)entry.getValue();
                     // Pairs with a null or empty key or value are dropped, so {a=1, b=""} posts
                     // only a=1.
                     if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        pairs.add(new BasicNameValuePair(key, value));
                     }
                  }
               }
            }

            if(!TextUtils.isEmpty(url) && pairs != null) {
               return this.requester.post(url, pairs, this.requestKey);
            }
         } else if(!TextUtils.isEmpty(null)) {
            // never taken: the check is made on a literal null
            HttpRequester httpRequester = this.requester;
            String url = this.requestKey;
            return httpRequester.send(new RequestJob(), url);
         }
      }

      // Error code 0 here means onPostExecute shows no toast and, since there is no content,
      // delivers (0, null).
      String errorJson;
      try {
         errorJson = new JSONObject().put("error_code", 0).put("error_msg", "Context or URL or Post Params ERROR").toString();
      } catch (JSONException e) {
         e.printStackTrace();
         errorJson = null;
      }

      return errorJson;
   }

   private void deliverResult(int errorCode, Object result) {
      if(this.callback != null) {
         this.callback.onResult(errorCode, result);
         this.callback = null;
      }

   }

   private Context getContext() {
      Context context;
      if(this.contextRef != null) {
         context = (Context)this.contextRef.get();
      } else {
         context = null;
      }

      return context;
   }

   protected abstract Object parseContent(JSONObject content);

   protected abstract String getUrl();

   protected abstract Map buildParams(Context context, String... params);

   @Override
   protected Object doInBackground(Object[] params) {
      return this.requestInBackground((String[])params);
   }

   @Override
   protected void onCancelled() {
      DebugLog.log();
      this.callback = null;
      super.onCancelled();
   }

   @Override
   protected void onPostExecute(Object result) {
      String response = (String)result;
      DebugLog.log();
      if(!this.isCancelled()) {
         try {
            JSONObject json = new JSONObject(response);
            // A missing or non-integer error_code throws, and the catch below then delivers (0,
            // null).
            int errorCode = json.getInt("error_code");
            String errorMsg = json.optString("error_msg");
            if(this.getContext() != null && errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
               ToastUtil.show(this.getContext(), errorMsg);
            }

            // Without a content object the error code is still delivered, with a null result.
            JSONObject content = json.optJSONObject("content");
            if(content != null) {
               this.deliverResult(errorCode, this.parseContent(content));
            } else {
               this.deliverResult(errorCode, null);
            }
         } catch (JSONException e) {
            e.printStackTrace();
            this.deliverResult(0, null);
         }

      }
   }
}
