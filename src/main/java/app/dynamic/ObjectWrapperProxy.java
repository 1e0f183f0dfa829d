/*
 * Hands the binder and the remote interface's descriptor to RemoteProxy; the class declares no
 * methods of its own.
 */
package app.dynamic;

import android.os.IBinder;

import app.ipc.RemoteProxy;

/**
 * Client side of an ObjectWrapper that lives behind a binder in another process.
 */
public class ObjectWrapperProxy extends RemoteProxy implements ObjectWrapper {

    public ObjectWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
