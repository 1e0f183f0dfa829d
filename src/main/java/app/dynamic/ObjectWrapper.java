/*
 * Binds the ObjectWrapper interface to Binder IPC under one fixed descriptor string. Stub passes
 * that descriptor to RemoteStub, and asInterface turns a binder into an ObjectWrapper.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.ipc.RemoteStub;

public interface ObjectWrapper extends IInterface {
    abstract class Stub extends RemoteStub implements ObjectWrapper {
        public Stub() {
            super( "com.google.android.gms.dynamic.IObjectWrapper" );
        }
        
        public static ObjectWrapper asInterface( IBinder iBinder ) {
            ObjectWrapper objectWrapper = null;
            // A null binder gives null. A local object registered under the descriptor is returned
            // directly; otherwise calls go through an ObjectWrapperProxy.
            if( iBinder != null ) {
                final IInterface queryLocalInterface = iBinder.queryLocalInterface( "com.google.android.gms.dynamic.IObjectWrapper" );
                if( queryLocalInterface instanceof ObjectWrapper ) {
                    objectWrapper = (ObjectWrapper)queryLocalInterface;
                } else {
                    objectWrapper = new ObjectWrapperProxy( iBinder );
                }
            } return objectWrapper;
        }
    }
}
