/*
 * Stand-in for Google Mobile Ads' AdRequest and its builder (an outside ad service, not rebuilt
 * here).
 */
package s0;

public class c_2 {

    public static class a_2 {
        /** build */
        public c_2 d() {
            return new c_2();
        }
    }
}
