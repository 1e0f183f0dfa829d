/*
 * Server-side binder base that registers itself under a descriptor. onTransact checks the
 * descriptor on user calls and passes them to handleTransact, which subclasses override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for server side binder stubs.
 */
public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * Returning false tells Binder the code was not handled.
     */
    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder itself.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Stops with an exception unless the caller wrote this stub's descriptor as its
            // interface token.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder itself did not handle also fall through to handleTransact.
        return handleTransact(code, data, reply, flags);
    }
}
