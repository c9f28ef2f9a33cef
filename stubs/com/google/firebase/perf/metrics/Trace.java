// Stand-in for Firebase Performance's Trace: start/stop and metrics are logged, nothing is sent.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sums each metric's increments and logs them with the elapsed milliseconds on stop(), without
 * sending anything; a stop() with no start() logs 0 ms.
 */
public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void incrementMetric(String metricName, long incrementBy) {
        Long old = metrics.get(metricName);
        metrics.put(metricName, (old == null ? 0L : old) + incrementBy);
    }

    public void stop() {
        long elapsed = startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
        Log.d("FirebasePerfStandIn", "trace '" + name + "' " + elapsed + " ms " + metrics);
    }
}
