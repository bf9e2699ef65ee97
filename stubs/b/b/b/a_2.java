// Stand-in for the networking library's GET request (not served): runs the request off the main
// thread with HttpURLConnection and hands the body, or the failure, to the listener on the main
// thread.
package b.b.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a_2<T> {
    public final f<T> builder;

    public a_2(f<T> builder) {
        this.builder = builder;
    }

    public void a(ResponseListener listener) {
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
                main.post(() -> listener.onError(error));
            }
        }).start();
    }

    public static class f<T> {
        public final String url;
        public b.b.b.f a = b.b.b.f.MEDIUM;

        public f(String url) {
            this.url = url;
        }
    }
}
