// Stand-in for Google's AppMeasurementSdk: writes every call to the Android log.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppMeasurementSdk {
    private static final String TAG = "AppMeasurementSdk";
    private static AppMeasurementSdk instance;

    private AppMeasurementSdk() {
    }

    /**
     * The arguments are ignored, and every call on the shared instance only writes to the log,
     * where the real SDK records measurement data.
     */
    public static synchronized AppMeasurementSdk getInstance(Context context, String origin,
            String appId, String appIdOrigin, Bundle params) {
        if (instance == null) {
            instance = new AppMeasurementSdk();
        }
        return instance;
    }

    public void setMeasurementEnabled(boolean enabled) {
        Log.i(TAG, "setMeasurementEnabled " + enabled);
    }

    public void logEvent(String origin, String name, Bundle params) {
        Log.i(TAG, "logEvent origin=" + origin + " name=" + name + " params=" + params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        Log.i(TAG, "setUserProperty origin=" + origin + " name=" + name + " value=" + value);
    }
}
