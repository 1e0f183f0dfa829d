/*
 * Checks that ObjectWrapper.Stub.asInterface maps null to null, returns a local stub as itself,
 * and wraps any other binder in an ObjectWrapperProxy that hands back that same binder.
 */
package app.dynamic;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {

    @Test
    public void asInterfaceReturnsNullTheLocalWrapperOrAProxy() {
        assertNull(ObjectWrapper.Stub.asInterface(null));

        ObjectWrapper.Stub local = new ObjectWrapper.Stub() {
        };
        assertSame(local, ObjectWrapper.Stub.asInterface(local));

        // A plain Binder holds no local ObjectWrapper, so a proxy is built around it.
        Binder remote = new Binder();
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(remote);
        assertTrue(wrapper instanceof ObjectWrapperProxy);
        assertSame(remote, wrapper.asBinder());
    }
}
