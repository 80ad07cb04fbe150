// Stand-in for Google Analytics' Tracker (not served).
package com.google.android.gms.analytics;

public class Tracker {
}
