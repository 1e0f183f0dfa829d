/*
 * Stand-in for a named value of the measurement library (outside code, not served here): a
 * name and the AppMetadataSource it was built from.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.measurement.internal.AppMetadataSource;

public class NamedValue {

    final String name;
    final AppMetadataSource value;

    public NamedValue(String name, AppMetadataSource value) {
        this.name = name;
        this.value = value;
    }
}
