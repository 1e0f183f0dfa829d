/*
 * Stand-in for the measurement library's binder stub base (outside code, not served here): a
 * RemoteStub whose transactions, once the interface token is checked, go to the hook F.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

import app.ipc.RemoteStub;

public abstract class p0_2 extends RemoteStub {

    protected p0_2(String descriptor) {
        super(descriptor);
    }

    @Override
    protected final boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
        return F(code, data, reply, flags);
    }

    /** Handles one transaction; false reports the code as unknown. */
    protected abstract boolean F(int code, Parcel data, Parcel reply, int flags);
}
