/*
 * Binder interface for the measurement service: MeasurementServiceStub reads each call's arguments
 * from a parcel and invokes the matching method here. Most methods take an AppMetadata for the
 * calling app, and only the methods with a return value send data back in the reply.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.ConditionalUserProperty;
import com.google.android.gms.measurement.internal.LoggedEvent;
import com.google.android.gms.measurement.internal.UserProperty;

import java.util.List;

public interface MeasurementService extends IInterface {

    void setUserProperty(UserProperty userPropertyUpdate, AppMetadata otherInformation);
    void logEventWithMetadata(LoggedEvent logEventDataItem, AppMetadata otherInformation);
    List getConditionalUserPropertiesWithMetadata(String packageName, String conditionalUserPropertyRegex, AppMetadata otherInformation);
    /**
     * Parameter order matches the wire order, userPropertyRegex before packageName, as transaction
     * 14 reads them.
     */
    List getUserPropertiesWithMetadata(String userPropertyRegex, String packageName, boolean includeInternalUserProperties, AppMetadata otherInformation);
    byte[] getEventBytes(LoggedEvent requestData, String transportName);
    String getAppInstanceId(AppMetadata otherInformation);
    void resetAnalyticsData(AppMetadata otherInformation);
    void logEventWithTimestamp(long timestamp, String packageName, String transportName, String value);
    void beginSession(AppMetadata otherInformation);
    void setDefaultEventParameters(Bundle parameters, AppMetadata otherInformation);
    /**
     * Takes three plain strings and no AppMetadata; transaction 17 reads them in this order.
     */
    List getConditionalUserProperties(String packageName, String conditionalUserPropertyRegex, String packageName2);
    void onAppForeground(AppMetadata otherInformation);
    List getUserPropertiesForApp(AppMetadata otherInformation, boolean includeInternalUserProperties);
    void onAppBackground(AppMetadata otherInformation);
    void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, AppMetadata otherInformation);
    /**
     * Same order as getUserPropertiesWithMetadata, but with a third string in place of
     * AppMetadata; used by transaction 15.
     */
    List getUserProperties(String userPropertyRegex, String packageName, String conditionalUserPropertyRegex, boolean includeInternalUserProperties);
    void logEventWithOrigin(LoggedEvent logEventDataItem, String packageName, String transportName);

    void clearConditionalUserProperty(ConditionalUserProperty conditionalUserProperty);
}
