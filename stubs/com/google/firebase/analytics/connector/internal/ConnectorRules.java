// Stand-in for the Firebase analytics connector's rules, applied by AnalyticsConnectorImpl
// before an event or user property is handed on. Our own simple rules:
// - origin must be one of "app", "fcm", "fiam", "fdl", "frc";
// - a valid name is non-null, 1-40 chars, starts with an ASCII letter and has only
//   ASCII letters, digits and '_';
// - event names and param keys must be valid and not start with "firebase_", "google_", "ga_";
// - param values must be null, String, Number or Boolean;
// - String param values longer than 100 chars are cut to 100;
// - user property names must be valid, at most 24 chars, without a reserved prefix.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConnectorRules {
    private static final List<String> ORIGINS = Arrays.asList("app", "fcm", "fiam", "fdl", "frc");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private ConnectorRules() {
    }

    public static boolean isOriginAllowed(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    public static boolean isEventAllowed(String name, Bundle params) {
        return isValidName(name, 40) && !hasReservedPrefix(name);
    }

    public static boolean areParamsAllowed(String origin, String name, Bundle params) {
        if (params == null) {
            return true;
        }
        for (String key : params.keySet()) {
            if (!isValidName(key, 40) || hasReservedPrefix(key)) {
                return false;
            }
            Object value = params.get(key);
            if (value != null && !(value instanceof String) && !(value instanceof Number)
                    && !(value instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    public static void prepareParams(String origin, String name, Bundle params) {
        if (params == null) {
            return;
        }
        for (String key : new ArrayList<>(params.keySet())) {
            Object value = params.get(key);
            if (value instanceof String && ((String) value).length() > 100) {
                params.putString(key, ((String) value).substring(0, 100));
            }
        }
    }

    public static boolean isUserPropertyAllowed(String origin, String name) {
        return isValidName(name, 24) && !hasReservedPrefix(name);
    }

    private static boolean isValidName(String name, int maxLength) {
        return name != null && name.length() <= maxLength
                && name.matches("[A-Za-z][A-Za-z0-9_]*");
    }

    private static boolean hasReservedPrefix(String name) {
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
