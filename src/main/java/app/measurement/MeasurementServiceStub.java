/*
 * Each incoming transaction code selects one MeasurementService method, and that method's
 * arguments are read from the parcel in a fixed order before the call. Void methods break out to
 * one shared success reply at the end of the switch. Methods with a result write the success
 * header and their result themselves, then return early. Unknown codes return false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.ParcelReader;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserProperty;
import com.google.android.gms.measurement.internal.LoggedEvent;
import com.google.android.gms.measurement.internal.UserProperty;

import java.util.List;

import app.ipc.RemoteStub;

/**
 * Server side of the measurement binder interface. Subclasses supply the MeasurementService
 * methods; handleTransact only unpacks arguments and packs replies.
 */
public abstract class MeasurementServiceStub extends RemoteStub implements MeasurementService {

    public MeasurementServiceStub() {
        // The descriptor string is passed unchanged to RemoteStub and must stay identical to the
        // name the calling side uses for this interface.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    // Dispatches an incoming binder transaction by its code.
    @Override
    protected final boolean handleTransact(int code, Parcel parcel, Parcel reply, int flags) {
        // Each case reads arguments in exactly the order the client wrote them; swapping two reads
        // of the same type, such as two strings, would pass wrong values instead of failing.
        // enforceNoDataAvail runs after the last read, so the check on leftover bytes happens
        // before the method is called.
        switch (code) {
            // Code 1 carries a LoggedEvent, then the app's AppMetadata, and returns no result.
            case 1: {
                LoggedEvent logEventDataItem = ParcelReader.readTypedObject(parcel, LoggedEvent.CREATOR);
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                logEventWithMetadata(logEventDataItem, otherInformation);
                break;
            }
            // Same shape as code 1, but the first object is a UserProperty.
            case 2: {
                UserProperty userPropertyUpdate = ParcelReader.readTypedObject(parcel, UserProperty.CREATOR);
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setUserProperty(userPropertyUpdate, otherInformation);
                break;
            }
            // Codes 4, 6, 18 and 20 each carry only an AppMetadata and differ only in the method
            // they call.
            case 4: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                beginSession(otherInformation);
                break;
            }
            case 5: {
                LoggedEvent logEventDataItem = ParcelReader.readTypedObject(parcel, LoggedEvent.CREATOR);
                // Plain strings follow the typed object; readString returns null where the client
                // wrote a null string.
                String packageName = parcel.readString();
                String transportName = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                logEventWithOrigin(logEventDataItem, packageName, transportName);
                break;
            }
            case 6: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                resetAnalyticsData(otherInformation);
                break;
            }
            case 7: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                // The boolean comes after the metadata here, the reverse of code 14.
                boolean includeInternalUserProperties = ParcelReader.readBoolean(parcel);
                ParcelReader.enforceNoDataAvail(parcel);
                List result = getUserPropertiesForApp(otherInformation, includeInternalUserProperties);
                // The no-exception header goes first so the client reads the status before the
                // list; writeTypedList also encodes a null list as a null marker.
                reply.writeNoException();
                reply.writeTypedList(result);
                // Returning here keeps the shared success header at the end from being written a
                // second time.
                return true;
            }
            case 9: {
                LoggedEvent requestData = ParcelReader.readTypedObject(parcel, LoggedEvent.CREATOR);
                String transportName = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                // The byte array follows the status header; writeByteArray also encodes a null
                // array.
                byte[] result = getEventBytes(requestData, transportName);
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            case 10: {
                // Code 10 reads a long first, then three strings, in logEventWithTimestamp's
                // parameter order.
                long timestamp = parcel.readLong();
                String packageName = parcel.readString();
                String transportName = parcel.readString();
                String value = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);
                logEventWithTimestamp(timestamp, packageName, transportName, value);
                break;
            }
            case 11: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                String result = getAppInstanceId(otherInformation);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Code 12 sets a conditional user property with app metadata; code 13 clears one using
            // only the property.
            case 12: {
                ConditionalUserProperty conditionalUserProperty = ParcelReader.readTypedObject(parcel, ConditionalUserProperty.CREATOR);
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setConditionalUserProperty(conditionalUserProperty, otherInformation);
                break;
            }
            case 13: {
                ConditionalUserProperty conditionalUserProperty = ParcelReader.readTypedObject(parcel, ConditionalUserProperty.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                clearConditionalUserProperty(conditionalUserProperty);
                break;
            }
            // The first two strings are passed on in wire order.
            case 14: {
                String userPropertyRegex = parcel.readString();
                String packageName = parcel.readString();
                // Here the boolean precedes the AppMetadata, the reverse of code 7.
                boolean includeInternalUserProperties = ParcelReader.readBoolean(parcel);
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);

                List result = getUserPropertiesWithMetadata(userPropertyRegex, packageName, includeInternalUserProperties, otherInformation);
                reply.writeNoException();

                reply.writeTypedList(result);
                return true;
            }
            case 15: {
                // Code 15 is like code 14, but its third argument is a string instead of
                // AppMetadata, and the boolean comes last.
                String userPropertyRegex = parcel.readString();
                String packageName = parcel.readString();
                String conditionalUserPropertyRegex = parcel.readString();
                boolean includeInternalUserProperties = ParcelReader.readBoolean(parcel);
                ParcelReader.enforceNoDataAvail(parcel);
                List result = getUserProperties(userPropertyRegex, packageName, conditionalUserPropertyRegex, includeInternalUserProperties);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case 16: {
                String packageName = parcel.readString();
                String conditionalUserPropertyRegex = parcel.readString();
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                List result = getConditionalUserPropertiesWithMetadata(packageName, conditionalUserPropertyRegex, otherInformation);
                reply.writeNoException();

                reply.writeTypedList(result);
                return true;
            }
            case 17: {
                String packageName = parcel.readString();
                String conditionalUserPropertyRegex = parcel.readString();
                // The third string is read after the regex and passed as the last argument.
                String packageName2 = parcel.readString();
                ParcelReader.enforceNoDataAvail(parcel);

                List result = getConditionalUserProperties(packageName, conditionalUserPropertyRegex, packageName2);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case 18: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                onAppBackground(otherInformation);
                break;
            }
            case 19: {
                // The default parameters arrive as a typed Bundle, read before the metadata.
                Bundle parameters = ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                setDefaultEventParameters(parameters, otherInformation);
                break;
            }
            case 20: {
                AppMetadata otherInformation = ParcelReader.readTypedObject(parcel, AppMetadata.CREATOR);
                ParcelReader.enforceNoDataAvail(parcel);
                onAppForeground(otherInformation);
                break;
            }
            // Codes with no case, such as 3 and 8, return false without writing to the reply.
            default:
                return false;
        }
        // Reached only by the void cases through break; it writes the success header the client
        // reads even when no result follows.
        reply.writeNoException();
        return true;
    }
}
