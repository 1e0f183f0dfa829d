/*
 * Drives MeasurementServiceStub through raw Binder transactions and checks two things: each
 * transaction code unpacks its parcel into the right method call, and the answer is packed into
 * the reply. Recorder overrides every method to log one line of its arguments and to return values
 * built from them, so a test can read both the log and the reply. Each request must start with the
 * interface token from request(). Parcelable arguments go in through put(), and plain values are
 * written in the order the method takes them.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserProperty;
import com.google.android.gms.measurement.internal.LoggedEvent;
import com.google.android.gms.measurement.internal.UserProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceStubTest {

    /**
     * Interface token that request() writes at the head of every request parcel, before any
     * argument.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** Records each call with its arguments and answers from them. */
    private static class Recorder extends MeasurementServiceStub {
        /**
         * Each handled call appends one line in arrival order, so tests assert on calls.get(n) by
         * position.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Logs the call and returns a one-element list whose UserProperty carries the same text. A
         * test that reads the reply therefore sees exactly which method ran with which arguments.
         */
        private List<UserProperty> answer(String call) {
            calls.add(call);
            return Collections.singletonList(new UserProperty(call));
        }

        public void setUserProperty(UserProperty u, AppMetadata o) { calls.add("setUserProperty " + u.value + " " + o.value); }
        public void logEventWithMetadata(LoggedEvent e, AppMetadata o) { calls.add("logEventWithMetadata " + e.value + " " + o.value); }
        public List getConditionalUserPropertiesWithMetadata(String a, String b, AppMetadata o) { return answer("16 " + a + " " + b + " " + o.value); }
        public List getUserPropertiesWithMetadata(String a, String b, boolean z, AppMetadata o) { return answer("14 " + a + " " + b + " " + z + " " + o.value); }
        /**
         * Appends the event object itself rather than its value, so a null event that arrives from
         * a 0 flag shows as "null" in the log.
         */
        public byte[] getEventBytes(LoggedEvent e, String s) { calls.add("getEventBytes " + e + " " + s); return new byte[] {1, 2}; }
        public String getAppInstanceId(AppMetadata o) { calls.add("getAppInstanceId"); return "instance of " + o.value; }
        public void resetAnalyticsData(AppMetadata o) { calls.add("resetAnalyticsData " + o.value); }
        public void logEventWithTimestamp(long t, String a, String b, String c) { calls.add("logEventWithTimestamp " + t + " " + a + " " + b + " " + c); }
        public void beginSession(AppMetadata o) { calls.add("beginSession " + o.value); }
        public void setDefaultEventParameters(Bundle x, AppMetadata o) { calls.add("setDefaultEventParameters " + x.getString("k") + " " + o.value); }
        public List getConditionalUserProperties(String a, String b, String c) { return answer("17 " + a + " " + b + " " + c); }
        public void onAppForeground(AppMetadata o) { calls.add("onAppForeground " + o.value); }
        public List getUserPropertiesForApp(AppMetadata o, boolean z) { return answer("7 " + o.value + " " + z); }
        public void onAppBackground(AppMetadata o) { calls.add("onAppBackground " + o.value); }
        public void setConditionalUserProperty(ConditionalUserProperty p, AppMetadata o) { calls.add("setConditionalUserProperty " + p.value + " " + o.value); }
        public List getUserProperties(String a, String b, String c, boolean z) { return answer("15 " + a + " " + b + " " + c + " " + z); }
        public void logEventWithOrigin(LoggedEvent e, String a, String b) { calls.add("logEventWithOrigin " + e.value + " " + a + " " + b); }
        public void clearConditionalUserProperty(ConditionalUserProperty p) { calls.add("clearConditionalUserProperty " + p.value); }
    }

    /**
     * JUnit builds a new test instance for each test method, so the log starts empty in each test.
     */
    private final Recorder service = new Recorder();

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Writes the 1 flag that marks a present object, then the object's fields. A 0 flag in its
     * place stands for null, as the last case of the first test shows.
     */
    private static void put(Parcel data, Parcelable value) {
        data.writeInt(1);
        value.writeToParcel(data, 0);
    }

    @Test
    public void argumentsReachTheMethodAndAnswersComeBack() throws Exception {
        Parcel data = request();
        put(data, new LoggedEvent("level_up"));
        data.writeString("app");
        data.writeString("origin");
        Parcel reply = Parcel.obtain();
        // transact returns true for a handled code. readException then consumes the reply's status
        // header and would throw if the stub had written an exception there.
        assertTrue(service.transact(5, data, reply, 0));
        reply.readException();
        assertEquals("logEventWithOrigin level_up app origin", service.calls.get(0));

        data = request();
        data.writeLong(42L);
        data.writeString("a");
        data.writeString("b");
        data.writeString("c");
        // This method returns nothing, so the reply parcel is never read.
        assertTrue(service.transact(10, data, Parcel.obtain(), 0));
        assertEquals("logEventWithTimestamp 42 a b c", service.calls.get(1));

        data = request();
        put(data, new AppMetadata("app"));
        reply = Parcel.obtain();
        assertTrue(service.transact(11, data, reply, 0));
        reply.readException();
        assertEquals("instance of app", reply.readString());

        data = request();
        put(data, new AppMetadata("app"));
        // The boolean argument travels as an int, so 1 arrives as true and the answer text reads
        // "7 app true".
        data.writeInt(1);
        reply = Parcel.obtain();
        assertTrue(service.transact(7, data, reply, 0));
        reply.readException();
        assertEquals("7 app true", reply.createTypedArrayList(UserProperty.CREATOR).get(0).value);

        // A null parcelable is a 0 flag.
        data = request();
        data.writeInt(0);
        data.writeString("transport");
        reply = Parcel.obtain();
        assertTrue(service.transact(9, data, reply, 0));
        reply.readException();
        assertArrayEquals(new byte[] {1, 2}, reply.createByteArray());
        // The index is 4 because the four earlier transactions each logged one line: origin,
        // timestamp, app instance id, then the "7 ..." list answer.
        assertEquals("getEventBytes null transport", service.calls.get(4));
    }

    @Test
    public void unknownCodesAndUnreadArgumentsAreRefused() throws Exception {
        Parcel reply = Parcel.obtain();
        // Code 3 has no handler, so transact reports false and writes nothing into the reply.
        assertFalse(service.transact(3, request(), reply, 0));
        assertEquals(0, reply.dataSize());

        Parcel data = request();
        put(data, new AppMetadata("app"));
        // This extra int after the only argument is left unread.
        data.writeInt(7);
        reply = Parcel.obtain();
        service.transact(6, data, reply, 0);
        // The failure surfaces when the reply is read, not from transact itself, and the empty log
        // shows that no method ran.
        assertThrows(BadParcelableException.class, reply::readException);
        assertTrue(service.calls.isEmpty());
    }
}
