/*
 * Exercises RemoteStub and RemoteProxy with an echo service called in the same process: the proxy
 * writes a request, the stub answers it, and both an exception thrown by the stub and a descriptor
 * mismatch reach the caller as exceptions.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    private static final String DESCRIPTOR = "test.IEcho";

    /** Answers code 1 with its string argument doubled; a null argument is an error. */
    private static class EchoStub extends RemoteStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
            String text = data.readString();
            if (text == null) {
                throw new IllegalArgumentException("no text");
            }
            // The reply carries the no-exception header first and then the doubled text.
            reply.writeNoException();
            reply.writeString(text + text);
            return true;
        }
    }

    private static class EchoProxy extends RemoteProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String echo(String text) throws RemoteException {
            // The request comes from newRequest, and only then is the argument written to it.
            Parcel data = newRequest();
            data.writeString(text);
            Parcel reply = transact(1, data);
            // The reply is recycled once it has been read, even if reading throws.
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }
    }

    @Test
    public void callsAndTheirExceptionsCrossTheBinder() throws Exception {
        EchoProxy proxy = new EchoProxy(new EchoStub(), DESCRIPTOR);
        assertEquals("abab", proxy.echo("ab"));
        // The stub's IllegalArgumentException for a null argument reaches the proxy as the same
        // type.
        assertThrows(IllegalArgumentException.class, () -> proxy.echo(null));

        EchoProxy stranger = new EchoProxy(new EchoStub(), "test.IOther");
        // A proxy whose descriptor differs from the stub's is refused with a SecurityException.
        assertThrows(SecurityException.class, () -> stranger.echo("ab"));
    }
}
