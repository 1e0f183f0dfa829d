/*
 * Stand-in for the app information sent with each measurement call of the measurement library (outside code, not served here): a Parcelable
 * carrying one string.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class n9 implements Parcelable {

    public static final Creator<n9> CREATOR = new Creator<n9>() {
        @Override
        public n9 createFromParcel(Parcel in) {
            return new n9(in.readString());
        }

        @Override
        public n9[] newArray(int size) {
            return new n9[size];
        }
    };

    public final String a;

    public n9(String a) {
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
