/*
 * Wraps one MotionEvent, maps its pointers into a normalized space (divided by scale, minus an
 * offset), and measures how a one- or two-finger gesture has moved since a reference snapshot. The
 * snapshot and the tap-timing fields are static, so every instance shares them and they carry over
 * from one event to the next. A DOWN records the time and position and takes a new snapshot. An UP
 * that comes quickly and close to that spot marks a tap candidate. A change in pointer count also
 * takes a new snapshot. getTransform builds a snapshot of the current event and compares it with
 * the stored one. An optional extra point acts as a fixed pivot.
 */
package br.com.eltara.util;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GestureTracker {
    
    /**
     * Longest DOWN-to-UP time in milliseconds, measured with currentTimeMillis, that can still
     * count as a tap.
     */
    final private static long TAP_MAX_DELAY = 200;
    /**
     * Compared with distance(), whose result is also divided by DensityUnits.density.
     */
    final private static float TAP_MAX_DISTANCE = 15;
    
    
    /**
     * Shared by all trackers. Any event with more than one pointer sets it to 0, so the next UP
     * measures from zero and cannot count as a tap.
     */
    private static long sLastDownTime;
    private  static float sDownX;
    private  static float sDownY;
    private static boolean sTapCandidate;
    
    /**
     * The shared reference pose. It stays null until the first DOWN or getTransform call.
     */
    private static @Nullable Snapshot sSnapshot;
    
    private final float offsetX;
    private final float offsetY;
    private final float scale;
    private final MotionEvent event;
    /**
     * True only on the instance that built the current snapshot.
     */
    private boolean snapshotValid = false;
    private @Nullable Point extraPoint = null;
    
    
    MotionEvent lastEvent;
    
    
    public GestureTracker(MotionEvent event, float scale, float offsetX, float offsetY) {
        this.event = event;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        
        switch (getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before the duplicate check, so even a repeated DOWN resets
                // the reference pose.
                createSnapshot();
                // ignora um evento DOWN repetido
                if (lastEvent != null && lastEvent.equals(event)) {
                    break;
                }
                
                lastEvent = event;
                sLastDownTime = System.currentTimeMillis();
                sDownX = getNormalizedX(0);
                sDownY = getNormalizedY(0);
                sTapCandidate = false;
                break;
            case MotionEvent.ACTION_UP:
                // For example, an UP 150 ms after DOWN that moved 10 normalized units marks a tap;
                // the same UP at 250 ms does not.
                if (System.currentTimeMillis() - sLastDownTime < TAP_MAX_DELAY) {
                    if (distance(sDownX, sDownY, getNormalizedX(0), getNormalizedY(0)) < TAP_MAX_DISTANCE) {
                        sTapCandidate = true;
                    }
                }
                break;
        }
        
        if (getPointerCount() != 1) {
            sLastDownTime = 0;
        }
        
        // atualiza o snapshot quando a contagem de pontos muda
        if (sSnapshot != null && sSnapshot.getPointCount() != getPointerCount()) {
            createSnapshot();
        }
    }
    
    private static float normalize(float value) {
        return value / DensityUnits.density;
    }
    
    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // For example, points (0,0) and (3,4) are 5 apart; with a density of 2 this returns 2.5.
        return normalize((float) Math.sqrt(dx * dx + dy * dy));
    }
    
    private static class Point {
        public Point() {}
        
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
        
        public float x = 0;
        public float y = 0;
    }
    
    private void createSnapshot() {
        sSnapshot = new Snapshot(this);
        snapshotValid = true;
    }
    
    public float getNormalizedX(int index) {
        // The raw coordinate is divided by scale first, then the offset is subtracted. For
        // example, x = 300, scale 2 and offsetX 50 give 100.
        return event.getX(index) / scale - offsetX;
    }
    
    public int getActionMasked() {
        // Removes the pointer-index bits so the result can be compared directly with ACTION_DOWN
        // and ACTION_UP.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
    
    public void setExtraPoint(float x, float y) {
        extraPoint = new Point(x, y);
        // The snapshot is rebuilt only if this instance made it, so the shared reference then
        // includes the new pivot.
        if (isSnapshotValid()) {
            createSnapshot();
        }
    }
    
    public float getNormalizedY(int index) {
        return event.getY(index) / scale - offsetY;
    }
    
    public int getPointerCount() {
        return event.getPointerCount();
    }
    
    @NonNull
    public Transform getTransform() {
        // If no snapshot exists, one is built from this same event, so the first transform has
        // zero deltas and a ratio of 1.
        if (sSnapshot == null) {
            sSnapshot = new Snapshot(this);
        }
        return sSnapshot.computeTransform(this);
    }
    
    public boolean hasExtraPoint() {
        return extraPoint != null;
    }
    
    public boolean isSnapshotValid() {
        return snapshotValid;
    }
    
    /**
     * Deltas are in normalized units except deltaRotation, which is in degrees between -180 and
     * 180. scaleRatio is the new span divided by the old span.
     */
    public static class Transform {
        public final float deltaScale;
        public final float deltaRotation;
        public final float deltaX;
        public final float deltaY;
        public final float scaleRatio;
        
        public Transform(float deltaScale, float deltaRotation, float deltaX, float deltaY, float scaleRatio) {
            this.deltaScale = deltaScale;
            this.deltaRotation = deltaRotation;
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.scaleRatio = scaleRatio;
        }
    }
    
    private static class Snapshot {
        private final List<Point> points = new ArrayList<>();
        private final boolean hasExtraPoint;
        
        public Snapshot(@NonNull GestureTracker gestureTracker) {
            for (int i = 0, n = gestureTracker.getPointerCount(); i < n; i++) {
                Point point = points.size() > i ? points.get(i) : null;
                if (point == null) {
                    point = new Point();
                    points.add(point);
                }
                point.x = gestureTracker.getNormalizedX(i);
                point.y = gestureTracker.getNormalizedY(i);
            }
            
            hasExtraPoint = gestureTracker.hasExtraPoint();
            if (hasExtraPoint) {
                // The extra point goes in at index 1. With one finger the list becomes [finger,
                // extra], so rotation and span are measured between the finger and the pivot. With
                // two fingers the list has three points, and both methods fall back to 0 and 1.
                points.add(1, gestureTracker.extraPoint);
            }
        }
        
        public Point getCenter() {
            // The pivot is the center, so if both snapshots share it, deltaX and deltaY are 0.
            if (hasExtraPoint) {
                return points.get(1);
            }
            
            if (points.size() == 2) {
                Point one = points.get(0);
                Point two = points.get(1);
                // RectF.center gives the midpoint in either point order. For example, (0,0) and
                // (100,40) give (50,20).
                RectF rectF = new RectF(one.x, one.y, two.x, two.y);
                return new Point(rectF.centerX(), rectF.centerY());
            }
            
            Point point = points.get(0);
            return new Point(point.x, point.y);
        }
        
        public int getPointCount() {
            // Reports 1 when a pivot is present, so a one-finger event matches a [finger, extra]
            // snapshot and does not cause a rebuild.
            return hasExtraPoint ? 1 : points.size();
        }
        
        public float getRotation() {
            float rotation = 0f;
            if (points.size() == 2) {
                Point one = points.get(0);
                Point two = points.get(1);
                // The angle of the vector from the second point to the first. For example, one at
                // (0,10) and two at (0,0) give 90 degrees.
                rotation = (float) Math.toDegrees(Math.atan2(one.y - two.y, one.x - two.x));
                // Folds atan2 into 0 to 360; computeTransform wraps the delta into -180 to 180.
                rotation = rotation < 0 ? 360 + rotation : rotation;
            }
            return rotation;
        }
        
        public float getSpan() {
            if (points.size() == 2) {
                Point one = points.get(0);
                Point two = points.get(1);
                float x = one.x - two.x;
                float y = one.y - two.y;
                // The floor of 1 keeps scaleRatio from dividing by zero. A single point also
                // returns 1, which gives a ratio of 1.
                return Math.max((float)Math.sqrt(x * x + y * y), 1);
            }
            return 1;
        }
        
        @NonNull
        public Transform computeTransform(@NonNull GestureTracker gestureTracker) {
            Snapshot next = new Snapshot(gestureTracker);
            Point oldCenter = getCenter();
            Point newCenter = next.getCenter();
            float deltaRotation = next.getRotation() - getRotation();
            // For example, an old angle of 350 and a new one of 10 give -340, which becomes +20,
            // the shorter turn.
            if (deltaRotation > 180) {
                deltaRotation -= 360;
            } else if (deltaRotation < -180) {
                deltaRotation += 360;
            }
            Transform result;
            // For example, a span going from 100 to 150 gives deltaScale 50 and scaleRatio 1.5.
            result = new Transform(
                    next.getSpan() - getSpan(),
                    deltaRotation,
                    newCenter.x - oldCenter.x,
                    newCenter.y - oldCenter.y,
                    next.getSpan() / getSpan());
            
            return result;
        }
    }
}
