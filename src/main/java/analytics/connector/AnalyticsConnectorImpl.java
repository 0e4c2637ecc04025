package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.u2_2;

import i7.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o9.d_2;

/**
 * Keeps one connector per process; getInstance creates it once and reuses it for every later call.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /** Lazily created singleton, guarded by the class lock. */
  private static volatile AnalyticsConnector instance = null;

  final f8.a_2 delegate;

  /**
   * A ConcurrentHashMap, so threads can read and write it without taking the class lock.
   */
  final Map listeners;

  /**
   * Package-private, so outside code gets instances only through getInstance.
   */
  AnalyticsConnectorImpl(f8.a_2 delegate) {
    g_2.i(delegate);
    this.delegate = delegate;
    this.listeners = new ConcurrentHashMap();
  }

  public static AnalyticsConnector getInstance(
      d_2 firebaseApp,
      final Context context,
      x9.d_2 subscriber) {
    g_2.i(firebaseApp);
    g_2.i(context);
    g_2.i(subscriber);
    // All four arguments go through g_2.i on every call, even after the instance exists.
    g_2.i(context.getApplicationContext());
    // Double-checked locking: the first check skips the lock once the volatile instance is set,
    // and the second stops two racing threads from both creating one.
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (firebaseApp.t()) {
            // Runnable::run runs the handler directly on whichever thread delivers the event.
            subscriber.b(
                o9.a_2.class,
                Runnable::run,
                (event) -> {
                  boolean isDefaultEnabled = ((o9.a_2) event.a()).a;
                  // Taking the class lock makes a handler on another thread wait until creation
                  // has finished and instance is assigned.
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl) g_2.i(instance)).delegate.u(isDefaultEnabled);
                  }
                });
            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.s());
          }
          // Assigned last, so other threads never see a half-built instance through the volatile
          // field.
          instance = new AnalyticsConnectorImpl(u2_2.t(context, null, null, null, bundle).q());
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
    // Each check that fails returns without logging and without signalling the caller.
    if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.c(name, extras)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.b(origin, name, extras)) {
      return;
    }
    com.google.firebase.analytics.connector.internal.b_2.a(origin, name, extras);
    delegate.n(origin, name, extras);
  }

  @Override
  public void setUserProperty(
      String origin, String name, Object value) {
    if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.e(origin, name)) {
      return;
    }
    delegate.t(origin, name, value);
  }

}
