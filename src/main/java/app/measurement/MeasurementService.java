package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.d9;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.n9;
import com.google.android.gms.measurement.internal.v_2;

import java.util.List;

/**
 * Operations dispatched by MeasurementServiceStub. Each method is bound to one transaction code
 * there and receives its arguments in wire order.
 */
public interface MeasurementService extends IInterface {

    void setUserProperty(d9 userPropertyUpdate, n9 otherInformation);
    void logEventWithMetadata(v_2 logEventDataItem, n9 otherInformation);
    List getConditionalUserPropertiesWithMetadata(String packageName, String conditionalUserPropertyRegex, n9 otherInformation);
    List getUserPropertiesWithMetadata(String userPropertyRegex, String packageName, boolean includeInternalUserProperties, n9 otherInformation);
    /**
     * The string argument is the one the stub reads under code 9.
     */
    byte[] getEventBytes(v_2 requestData, String transportName);
    String getAppInstanceId(n9 otherInformation);
    void resetAnalyticsData(n9 otherInformation);
    /**
     * Receives the long and the three strings of code 10, in the order they were read.
     */
    void logEventWithTimestamp(long timestamp, String packageName, String transportName, String value);
    void beginSession(n9 otherInformation);
    void setDefaultEventParameters(Bundle x, n9 otherInformation);
    List getConditionalUserProperties(String packageName, String conditionalUserPropertyRegex, String packageName2);
    void onAppForeground(n9 otherInformation);
    List getUserPropertiesForApp(n9 otherInformation, boolean includeInternalUserProperties);
    void onAppBackground(n9 otherInformation);
    void setConditionalUserProperty(d_2 conditionalUserProperty, n9 otherInformation);
    List getUserProperties(String userPropertyRegex, String packageName, String conditionalUserPropertyRegex, boolean includeInternalUserProperties);
    void logEventWithOrigin(v_2 logEventDataItem, String packageName, String transportName);

    void clearConditionalUserProperty(d_2 conditionalUserProperty);
}
