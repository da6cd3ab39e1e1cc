/*
 * Sends one form-encoded POST with a signature in the Authorization header and returns the whole
 * response body as a UTF-8 string. Parameters become key=value pairs joined by &, in the map's own
 * iteration order.
 */
package com.newland.nlpush.sdk.java.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP请求工具
 */
public class HttpUtil {

    /**
     * POST表单请求
     *
     * @param url    请求地址
     * @param params 表单参数, 可为null
     * @param auth   签名值, 放在Authorization头
     * @return 返回内容
     */
    public static String doPost(String url, Map<String, String> params, String auth) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so two entries give a=1&b=2
                // with no leading or trailing &.
                if (body.length() > 0) {
                    body.append("&");
                }
                // URLEncoder escapes reserved characters, so a value such as a&b=c is sent as
                // a%26b%3Dc and cannot split into extra pairs.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setRequestProperty("Authorization", auth);
        // The body is written before the response is read; a null map still sends an empty body.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // HttpURLConnection throws IOException here for 4xx and 5xx statuses, so only bodies of
        // successful replies are returned.
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                reply.write(buf, 0, n);
            }
        }
        return new String(reply.toByteArray(), StandardCharsets.UTF_8);
    }
}
