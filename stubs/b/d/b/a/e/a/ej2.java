// Stand-in for the ad service's initialisation (not rebuilt): does nothing.
package b.d.b.a.e.a;

import android.content.Context;

public class ej2 {
    private static final ej2 instance = new ej2();

    public static ej2 b() {
        return instance;
    }

    public void a(Context context, String appId, Object settings) {
    }
}
