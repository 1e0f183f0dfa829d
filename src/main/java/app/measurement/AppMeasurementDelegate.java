/*
 * Declares calls keyed by package name for user ids, events with a bundle, user and conditional
 * user properties, consent defaults, ids and the current screen.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementDelegate {

    void setUserId(String userId);
    void logEvent(String name, String value, Bundle bundle);
    long generateEventId();
    int getMaxUserProperties(String packageName);
    List getConditionalUserProperties(String packageName, String conditionalUserPropertyRegex);
    void beginAdUnitExposure(String name);
    String getAppInstanceId();

    /**
     * The flag decides whether internal user properties go into the returned map.
     */
    Map getUserProperties(String packageName, String userPropertyRegex, boolean includeInternalUserProperties);
    void setConsentDefaults(Bundle consentDefaults);
    void setConditionalUserProperty(String packageName, String conditionalUserPropertyRegex, Bundle conditionalUserProperty);
    String getCurrentScreenName();
    String getCurrentScreenClass();
    String getGmpAppId();
}
