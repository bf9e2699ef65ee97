// Stand-in for the ad service's banner sizes (not rebuilt).
package b.d.b.a.a;

public class f {
    public static final f g = new f();
    public static final f k = new f();
}
