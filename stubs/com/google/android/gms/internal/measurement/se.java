/*
 * Stand-in for a named value of the measurement library (outside code, not served here): a
 * name and the x3 it was built from.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.measurement.internal.x3;

public class se {

    final String name;
    final x3 value;

    public se(String name, x3 value) {
        this.name = name;
        this.value = value;
    }
}
