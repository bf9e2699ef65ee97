// Stand-in for the networking library's GET request (not served): runs the request off the main
// thread with HttpURLConnection and hands the body, or the failure, to the listener on the main
// thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ANRequest<T> {
    public final GetRequestBuilder<T> builder;

    public ANRequest(GetRequestBuilder<T> builder) {
        this.builder = builder;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + builder.url);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                String text = body.toString(StandardCharsets.UTF_8);
                main.post(() -> listener.onResponse(text));
            } catch (Exception error) {
                main.post(() -> listener.onError(new ANError(error)));
            }
        }).start();
    }

    public static class GetRequestBuilder<T> {
        public final String url;
        /**
         * In this stub the priority is stored but never read, whereas the library uses it to order
         * its request queue.
         */
        public Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public void setPriority(Priority priority) {
            this.priority = priority;
        }
    }
}
