/*
 * Forwards analytics events and user properties to an AppMeasurementSdk, but only after each
 * passes the ConnectorRules checks. One process-wide instance is built on the first getInstance
 * call, using double-checked locking on the class. For the default FirebaseApp, that first call
 * also subscribes to data-collection default changes. Each change is then pushed to the delegate's
 * measurement switch.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.analytics.connector.internal.ConnectorRules;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.FirebaseApp;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /** Lazily created singleton, guarded by the class lock. */
  private static volatile AnalyticsConnector instance = null;

  /**
   * Receives every event and user property that passes the ConnectorRules checks.
   */
  final AppMeasurementSdk delegate;

  final Map listeners;

  AnalyticsConnectorImpl(AppMeasurementSdk delegate) {
    Preconditions.checkNotNull(delegate);
    this.delegate = delegate;
    this.listeners = new ConcurrentHashMap();
  }

  public static AnalyticsConnector getInstance(
      FirebaseApp firebaseApp,
      final Context context,
      Subscriber subscriber) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    // All four arguments go through Preconditions.checkNotNull on every call, even after the instance exists.
    Preconditions.checkNotNull(context.getApplicationContext());
    // The outer check skips the lock once the instance exists. The inner check stops two threads
    // that both saw null from each building an instance. The volatile field makes the assigned
    // reference visible to other threads.
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (firebaseApp.isDefaultApp()) {
            // Runnable::run runs the handler on the publishing thread. The handler takes the same
            // class lock, so a change published from another thread waits until the block here has
            // assigned the instance.
            subscriber.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                (event) -> {
                  boolean isDefaultEnabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).delegate.setMeasurementEnabled(isDefaultEnabled);
                  }
                });
            // The bundle carries the app's current default to the SDK at creation. For a
            // non-default app it stays empty.
            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }
          instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(context, null, null, null, bundle));
        }
      }
    }
    return instance;
  }

  @Override
  public void logEvent(String origin, String name, Bundle extras) {
    // A missing bundle is treated as empty.
    if (extras == null) {
      extras = new Bundle();
    }
    // The three checks run in order, and the first that fails drops the event silently.
    // prepareParams runs only when all pass, on the same bundle that then goes to the delegate.
    if (!ConnectorRules.isOriginAllowed(origin)) {
      return;
    }
    if (!ConnectorRules.isEventAllowed(name, extras)) {
      return;
    }
    if (!ConnectorRules.areParamsAllowed(origin, name, extras)) {
      return;
    }
    ConnectorRules.prepareParams(origin, name, extras);
    delegate.logEvent(origin, name, extras);
  }

  @Override
  public void setUserProperty(
      String origin, String name, Object value) {
    // Same pattern as logEvent: a failed origin or property check returns without calling the
    // delegate.
    if (!ConnectorRules.isOriginAllowed(origin)) {
      return;
    }
    if (!ConnectorRules.isUserPropertyAllowed(origin, name)) {
      return;
    }
    delegate.setUserProperty(origin, name, value);
  }

}
