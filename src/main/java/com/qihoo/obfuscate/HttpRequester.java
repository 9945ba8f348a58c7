package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the module's requests and returns the reply body; any failure gives "", which the
 * request tasks read as no reply. The system property "outsdk.server" (scheme, host and port)
 * replaces the server of every URL.
 */
public final class HttpRequester {
   static final String SERVER_PROPERTY = "outsdk.server";

   public HttpRequester(Context context) {
   }

   /**
    * Posts the pairs as a form. The key that encrypted them is not needed for the reply, which
    * comes back as plain JSON.
    */
   public String post(String url, List<NameValuePair> pairs, String key) {
      StringBuilder form = new StringBuilder();
      try {
         for (NameValuePair pair : pairs) {
            if (form.length() > 0) {
               form.append('&');
            }
            // Names go out unencoded, so they must already be form-safe. Values are encoded as
            // UTF-8.
            form.append(pair.getName()).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
         }
         HttpURLConnection connection = open(url, "POST");
         connection.setDoOutput(true);
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         OutputStream out = connection.getOutputStream();
         out.write(form.toString().getBytes(StandardCharsets.UTF_8));
         // The body is written before the response is read.
         out.close();
         return read(connection);
      } catch (IOException e) {
         e.printStackTrace();
         return "";
      }
   }

   public String send(RequestJob job, String url) {
      try {
         return read(open(url, job.method));
      } catch (IOException e) {
         e.printStackTrace();
         return "";
      }
   }

   private static HttpURLConnection open(String url, String method) throws IOException {
      // The property is read on every request, so a change takes effect without a new requester.
      String server = System.getProperty(SERVER_PROPERTY);
      // The result is the server value plus everything from the first '/' after "://", so
      // "/pay?a=1" is kept.
      if (!TextUtils.isEmpty(server)) {
         // keeps the path and query, swaps scheme, host and port
         url = server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod(method);
      // 10 s to connect and 20 s to read, so a dead server can cost about 30 s.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(20000);
      return connection;
   }

   private static String read(HttpURLConnection connection) throws IOException {
      // Error statuses still yield their body, so a 4xx or 5xx reply reaches the caller rather
      // than "".
      InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // getErrorStream can be null when no body was sent; that reads as "".
      for (int n; in != null && (n = in.read(buffer)) != -1; ) {
         body.write(buffer, 0, n);
      }
      connection.disconnect();
      return body.toString("UTF-8");
   }
}
