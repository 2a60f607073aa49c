// Stand-in for an R8-generated synthetic helper of the shipped app (android.support.v4.media.a, a
// checked cast to a class R8 removed). The bindings call it only to cast a variable they then drop;
// with the removed class gone there is nothing to check, so it accepts any value.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
