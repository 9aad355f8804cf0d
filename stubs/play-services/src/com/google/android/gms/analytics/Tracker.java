// Stands in for Google Play services' com.google.android.gms.analytics.Tracker. Nothing is recorded.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }
}
