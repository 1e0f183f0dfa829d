/*
 * Stand-in for Google Mobile Ads' interstitial ad (an outside ad service, not rebuilt here).
 * No ad is ever loaded, so a() answers false and nothing is shown.
 */
package s0;

import android.content.Context;

public class h_2 {

    private String adUnitId;
    private a_2 listener;

    public h_2(Context context) {
    }

    /** setAdUnitId */
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void c(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd: there is no ad service here, so nothing loads. */
    public void b(c_2 request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show: nothing is loaded, so nothing is shown. */
    public void g() {
    }
}
