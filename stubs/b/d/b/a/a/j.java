// Stand-in for the ad service's interstitial (not rebuilt): a load answers later on the main
// thread with "failed to load", so every flow that waits on an ad goes on; show shows nothing.
package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Loader a_5 = new Loader();
    public c_2 listener;

    public j(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(e request) {
        a_5.a(request.a);
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public class Loader {
        public void a(Object request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.a(ERROR_CODE_NO_FILL);
                }
            });
        }

        public void b() {
        }
    }
}
