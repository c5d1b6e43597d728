/*
 * Stand-in for the HTTP client library's form request (see com.a.b.q): a() takes the reply as a
 * string, a(callback) makes the HTTP POST off the main thread and calls callback.a(exception, body)
 * on the main thread.
 */
package com.a.b.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class g {
    private final d request;
    private final String field;

    g(d request, String name, String value) {
        this.request = request;
        try {
            this.field = URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public g a() {
        return this;
    }

    public void a(final com.a.a.b.g<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                String body = null;
                try {
                    body = post();
                } catch (Exception e) {
                    error = e;
                }
                final Exception exception = error;
                final String result = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(exception, result);
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(request.timeout);
            connection.setReadTimeout(request.timeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", request.userAgent);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(field.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
