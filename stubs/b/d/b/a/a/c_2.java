// Stand-in for the ad service's ad listener (not rebuilt): each callback does nothing until overridden.
package b.d.b.a.a;

public abstract class c_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void d() {
    }
}
