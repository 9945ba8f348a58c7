/* Stand-in for the config server and the pay gateway: one small HTTP server on loopback. It
   decrypts a request's k (RSA) and d (AES), checks the signature with the app's secret, keeps the
   orders it is sent, and answers dj_config.json and getverify.json from its data file, read anew
   for every request. */
package com.garvotor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class StandInServer {
    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCVIkc3w9QzUkJ7C0Ew0YJF0aE+XTQkO1yS72D30yq9Q/gC2YMTeem2Q6xo6tLmG298JeTI3ks6KxApi+yjb96p7VUeDGx3/Mgxzf2GsmKX/Q7I1aXp20NBysmPc3+lt0+5GFMl3G2QkKLcap6OH22ArnmY0U8Kt6ln2Ebwxr8NX5EvpDC4TKOxwp+bqJZ2ETdpjP1xTUB1kKluEg8yUfXetEBD1UsXXIWeuap28Co/JAuDYF+T/Np9H71sWMSGSJESNZt5o3uoBhhs7GMxkNfypr20YdPyMDPJh0D5Go2h1yCd+9zcrW5QCHAD+eYPZAyVRbujZuXEMR/9UKewuZo1AgMBAAECggEAAzYmSffVM+0r7NSSdy34tqCUrsH8dHAQ7cIchu/ukZpV2maGAIEQLK0MrgOb4eQtosokcsQkuGk0tuxT/tJ2fVAjDWnMBaA8aU7S8Am3qVIurkurTjEejnfYHp4969PoKy63VavAR33jpw9tuQ+e62s9jrlUSbooSK2CVVuLpYq9pNhuqJE1DsJOxmInY49E/qe+jKI2F3eqDuojkJlF4l42JS8yIl5ibAI785uDF/XnNVqb/y/1lRRYPwfbnhQRFX/4zPV556j9DdaflN4vmWHmwSMoGe1ZpymOkUcqZrJmvQ7ybNr5cr/EO/8zzLx1Ff0w8B3U+n/K83Bd0Pm1gQKBgQDHie30CddFMsZZQurmqehl6pBANPmABKfTr/Xp9jlI+H1Vvfh4MeAME+nPu711Xu9wFwDPX3zb8CX7N9ptzheBhklDFKkgHyQM04CCCOToUkH2gC+ZOHk3kWoTYSAbUE2NPivZ/C7Gee9c8oGpEaN12xOKkB1aKLiWAb1Jt0OLtQKBgQC/VSZXgepuIIjiCYu/15vbR5ldViX//ykLDC2+hgnDlUA1xjXKEnP44ke8m8iSF//U5KeDLoRW0j2LmSwtKXfMqo2jpkjPKvDrwtZdxuh3cl7ML2aAr/f9YX+1QTND882wrSr8zQX6zEI+U++ugjUs+vQIYKhXQsqVLUuPWhfkgQKBgQCoHJYFCBF9NHUWGSHtKnMpAoF8BuW6LLH00IgAELlcuDZoecAQC/02T8SqhwLtEwnpxwegr1NzvZVSXVFDN+Jn9upcgNiovnPR9pOLetDYxwzaEE+J6KF/5pyXLTouqO5dtGafpi8Gew7moU4KUlkEX4nMMPT509sITvjaVXOsDQKBgQCVI/2QJp+jGk84yrIZZyqBIe2FGNrkEnRevS6HHZpMz3FOuWNCUWH+9ftvJIuSfYyY2WdN1RupRZZd05bg2Tsd2TAxCTQl8FX9oFFSpfKc8RS92pDu7LvE0ZQnqFwastd5yXIBvprTpRZZ2TmycKKcnj1MrnNqGZEp+TW110dagQKBgDbLjMxdactB8zJBBjkXT7H4Dtt3rFpXQOprhAib7jrxA68S46UtkCXbehnWuvzEcDZdR9QR1kbmVCvJXkqmjpGYO8XYESlewUrgq68MtLJaDhM1p6fYItBREbzP6ZYqOb7KF80hsvBklg1pBhKSXBlhmmCC6ZknkQ5FzgzXk4jK";
    public final List<String> orders = new ArrayList<>();
    public volatile int requests;
    private final HttpServer http;
    private final File data;

    public StandInServer(File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            reply = error(400, "请求无法解析: " + e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(form.get("k")));
        byte[] sealed = Base64.getDecoder().decode(form.get("d"));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 0, 16));
        Map<String, String> params = parse(new String(aes.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8));

        JSONObject app = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .optJSONObject(String.valueOf(params.get("app_key")));
        String sign = params.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (app == null || sign == null || !sign.equals(md5(plain + app.optString("secret")))) {
            return error(403, "签名错误");
        }
        JSONObject content = new JSONObject().put("error_code", 0);
        if (path.endsWith("/dj_config.json")) {
            if (params.get("orders") != null && !params.get("orders").isEmpty()) {
                synchronized (orders) {
                    orders.add(params.get("orders"));
                }
            }
            content.put("sp", app.optJSONArray("sp"));
        } else if (path.endsWith("/getverify.json")) {
            content.put("order_id", params.get("order_id")).put("interval", app.optInt("interval"));
        } else {
            return error(404, "未知接口");
        }
        return new JSONObject().put("error_code", 0).put("content", content).toString();
    }

    private static String error(int code, String message) {
        JSONObject content = new JSONObject();
        try {
            content.put("error_code", code).put("error", message);
            return new JSONObject().put("error_code", code).put("error_msg", message).put("content", content).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
