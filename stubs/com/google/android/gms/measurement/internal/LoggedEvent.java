/*
 * Stand-in for a logged event of the measurement library (outside code, not served here): a
 * Parcelable carrying one string.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class LoggedEvent implements Parcelable {

    public static final Creator<LoggedEvent> CREATOR = new Creator<LoggedEvent>() {
        @Override
        public LoggedEvent createFromParcel(Parcel in) {
            return new LoggedEvent(in.readString());
        }

        @Override
        public LoggedEvent[] newArray(int size) {
            return new LoggedEvent[size];
        }
    };

    public final String value;

    public LoggedEvent(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
    }
}
