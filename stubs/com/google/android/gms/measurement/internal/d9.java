/*
 * Stand-in for a user property update of the measurement library (outside code, not served here): a Parcelable
 * carrying one string.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class d9 implements Parcelable {

    public static final Creator<d9> CREATOR = new Creator<d9>() {
        @Override
        public d9 createFromParcel(Parcel in) {
            return new d9(in.readString());
        }

        @Override
        public d9[] newArray(int size) {
            return new d9[size];
        }
    };

    public final String a;

    public d9(String a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
    }
}
