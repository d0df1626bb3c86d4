package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit (not rebuilt here): reports nothing.
 */
public class Crashlytics {
}
