// Stand-in for the ad service's initialisation (not rebuilt): does nothing.
package b.d.b.a.a;

import android.content.Context;

public class m {
    public static void a(Context context, String appId) {
    }
}
