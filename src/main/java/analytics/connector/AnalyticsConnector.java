package analytics.connector;

import android.os.Bundle;

/**
 * Hands the app's analytics events and user properties on to the measurement SDK.
 */
public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);
}
