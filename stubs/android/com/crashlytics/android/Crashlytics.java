/* Stand-in for the legacy Fabric Crashlytics API (com.crashlytics.sdk.android is not served): hands on to FirebaseCrashlytics, and does nothing when Firebase is not initialised. */
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Crashlytics {
    public static void setString(String key, String value) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey(key, String.valueOf(value));
        } catch (IllegalStateException notInitialised) {
        }
    }

    public static void logException(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (IllegalStateException notInitialised) {
        }
    }
}
