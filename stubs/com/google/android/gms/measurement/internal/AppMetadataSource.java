/*
 * Stand-in for the measurement library's app metadata source (outside code, not served here): a
 * service and the app id it was built for.
 */
package com.google.android.gms.measurement.internal;

public class AppMetadataSource {

    final MeasurementServiceImpl service;
    final String appId;

    public AppMetadataSource(MeasurementServiceImpl service, String appId) {
        this.service = service;
        this.appId = appId;
    }
}
