/*
 * Stand-in for a Google Mobile Ads view holder (an outside ad service, not rebuilt here): only its
 * field target, which is asked whether a message concerns it (accepts) and then given it (receive).
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class AdViewHolder {

    public Target target;

    public interface Target {

        boolean accepts(Map params);

        void receive(Map params);
    }
}
