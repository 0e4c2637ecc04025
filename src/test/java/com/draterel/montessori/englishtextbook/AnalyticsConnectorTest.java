/*
 * Checks AnalyticsConnectorImpl by the lines the measurement SDK logs under the tag
 * "AppMeasurementSdk". Allowed events and user properties each appear once, refused ones leave no
 * line, and toggling the app's data-collection default sets measurement enabled. Each assertion
 * compares the full list, so nothing else may log under that tag during a test.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import analytics.connector.AnalyticsConnector;
import analytics.connector.AnalyticsConnectorImpl;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The analytics connector passes allowed calls to the (logging) SDK; one connector and app per JVM. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {
    FirebaseApp app;
    AnalyticsConnector connector;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // A FirebaseApp with the default name can be initialized only once per JVM, so later tests
        // reuse the existing app.
        app = FirebaseApp.getApps(context).isEmpty() ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build()) : FirebaseApp.getInstance();
        connector = connector();
    }

    private AnalyticsConnector connector() {
        // getInstance is expected to hand back one shared connector, which
        // oneConnectorForEveryCall asserts.
        return AnalyticsConnectorImpl.getInstance(app, RuntimeEnvironment.getApplication(), app.get(Subscriber.class));
    }

    private static List<String> logs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMeasurementSdk")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void oneConnectorForEveryCall() {
        assertSame(connector, connector());
    }

    @Test
    public void allowedEventReachesSdk() {
        Bundle params = new Bundle();
        params.putString("chapter", "x".repeat(120));
        connector.logEvent("app", "open_chapter", params);
        // The 120-character value is expected in the log cut to its first 100 characters.
        assertEquals(List.of("logEvent origin=app name=open_chapter params=Bundle[{chapter=" + "x".repeat(100) + "}]"), logs());
    }

    @Test
    public void allowedUserPropertyReachesSdk() {
        connector.setUserProperty("fcm", "level", 3);
        assertEquals(List.of("setUserProperty origin=fcm name=level value=3"), logs());
    }

    @Test
    public void refusedCallsReachNothing() {
        Bundle badKey = new Bundle();
        badKey.putString("ga_id", "1");
        Bundle badValue = new Bundle();
        badValue.putIntArray("pages", new int[] {1});
        // Each call differs from an allowed one in one point: origin "web", a name starting
        // "firebase_", key "ga_id", an int-array value, origin "web" again, and a 25-character
        // property name.
        connector.logEvent("web", "open_chapter", null);
        connector.logEvent("app", "firebase_open", null);
        connector.logEvent("app", "open_chapter", badKey);
        connector.logEvent("app", "open_chapter", badValue);
        connector.setUserProperty("web", "level", 3);
        connector.setUserProperty("app", "a_user_property_too_long_", 3);
        assertEquals(List.of(), logs());
    }

    @Test
    public void dataCollectionDefaultSetsMeasurementEnabled() {
        // Switching off and back on expects one log line per change, in that order.
        app.setDataCollectionDefaultEnabled(false);
        app.setDataCollectionDefaultEnabled(true);
        assertEquals(List.of("setMeasurementEnabled false", "setMeasurementEnabled true"), logs());
    }
}
