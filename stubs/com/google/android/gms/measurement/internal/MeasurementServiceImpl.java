/*
 * Stand-in for the measurement service type of the measurement library (outside code, not served
 * here); it is only held and handed on.
 */
package com.google.android.gms.measurement.internal;

public class MeasurementServiceImpl {
}
