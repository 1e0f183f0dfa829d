/*
 * Stand-in for Google Mobile Ads' AdListener (an outside ad service, not rebuilt here).
 */
package s0;

public abstract class a_2 {

    /** onAdClosed */
    public void f() {
    }
}
