/*
 * Stand-in for Google Mobile Ads' message handler (an outside ad service, not rebuilt here): it
 * receives a message's parameters along with the object that sent it.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface MessageHandler {

    void handleMessage(Object source, Map params);
}
