/*
 * Stand-in for the measurement library's app metadata source (outside code, not served here): a
 * service and the app id it was built for.
 */
package com.google.android.gms.measurement.internal;

public class x3 {

    final d4 service;
    final String appId;

    public x3(d4 service, String appId) {
        this.service = service;
        this.appId = appId;
    }
}
