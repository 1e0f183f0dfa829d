/*
 * Stand-in for a Google Mobile Ads view holder (an outside ad service, not rebuilt here): only its
 * field a, the target that is asked whether a message concerns it (m) and then given it (o).
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class h00 {

    public Target a;

    public interface Target {

        boolean m(Map params);

        void o(Map params);
    }
}
