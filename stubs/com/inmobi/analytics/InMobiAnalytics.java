// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
// Each call is recorded as "call" or "call:name", followed by " " and the params (sorted) when given.
package com.inmobi.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InMobiAnalytics {
    public static final List<String> calls = new ArrayList<>();

    private static void add(String c, Map<String, String> p) {
        calls.add(c + " " + (p == null ? null : new TreeMap<>(p)));
    }

    public static void startSessionManually() { calls.add("startSessionManually"); }
    public static void startSessionManually(Map<String, String> p) { add("startSessionManually", p); }
    public static void endSessionManually() { calls.add("endSessionManually"); }
    public static void endSessionManually(Map<String, String> p) { add("endSessionManually", p); }
    public static void beginSection(String n) { calls.add("beginSection:" + n); }
    public static void beginSection(String n, Map<String, String> p) { add("beginSection:" + n, p); }
    public static void tagEvent(String n) { calls.add("tagEvent:" + n); }
    public static void tagEvent(String n, Map<String, String> p) { add("tagEvent:" + n, p); }
    public static void endSection(String n) { calls.add("endSection:" + n); }
    public static void endSection(String n, Map<String, String> p) { add("endSection:" + n, p); }
}
