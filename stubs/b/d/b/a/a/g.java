// Stand-in for the ad service's banner (not rebuilt): a plain view that shows nothing.
package b.d.b.a.a;

import android.content.Context;
import android.view.View;

public class g extends View {
    public g(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(f size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(e request) {
    }
}
