// Stand-in for the ad service's ad request (not rebuilt): carries nothing.
package b.d.b.a.a;

public class e {
    /** The request as the loader takes it. */
    public final Object a = new Object();

    public static class a_2 {
        public e a() {
            return new e();
        }
    }
}
