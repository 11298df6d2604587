/*
 * Buffers touch events from an Android view so a Unity-side receiver can pull them later. onTouch
 * copies each event's action, coordinates and time into a pending queue, recycling event objects
 * through a pool, and receiveInput drains that queue into the receiver, returning each object to
 * the pool. A receiver must be set with setUnityReceiver before receiveInput delivers anything.
 * The class also tracks the latest touch time and position and the largest gap between consecutive
 * touches.
 */
package com.welvitix.input;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

/**
 * An input plugin that captures inputs and stores them
 * for the Unity receiver to consume.
 */
public class AndroidNativeInputPlugin implements View.OnTouchListener {
    /**
     * Event times of the previous and latest touch, in the uptime milliseconds that MotionEvent
     * reports.
     */
    long lastTouchTime = 0;
    long newTouchTime = 0;

    long largestDiff = 0;

    public interface UnityInputReceiver {
        void fillInput(int type, float x, float y, long time);
    }

    private UnityInputReceiver unityReceiver = null;
    private ArrayDeque<InputEvent> pendingEvents;
    private ArrayDeque<InputEvent> eventPool;

    public AndroidNativeInputPlugin() {
        pendingEvents = new ArrayDeque<>();
        eventPool = new ArrayDeque<>();
    }

    /**
     * Reuses a pooled event when one is available and otherwise allocates, so steady input creates
     * little garbage.
     */
    InputEvent getEventFromPool() {
        InputEvent fromPool = eventPool.pollLast();
        if (fromPool != null) return fromPool;
        return new InputEvent();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("getting private shit");
        InputEvent newEvent = getEventFromPool();

        newEvent.Type = event.getAction();
        newEvent.X = event.getX();
        newEvent.Y = event.getY();
        newEvent.Time = event.getEventTime();

        // Caps the backlog at 1200: with 1201 queued, the oldest is moved back to the pool and its
        // data is dropped.
        pendingEvents.addLast(newEvent);

        // Poll down to max size, or until it fails
        while (pendingEvents.size() > 1200) {
            InputEvent oldest = pendingEvents.pollFirst();
            if (oldest == null) break;
            eventPool.addLast(oldest);
        }

        // The first touch is measured against zero, so largestDiff starts as that touch's full
        // timestamp.
        lastTouchTime = newTouchTime;
        newTouchTime = event.getEventTime();
        long eventDiff = newTouchTime - lastTouchTime;
        if (eventDiff > largestDiff) largestDiff = eventDiff;
        lastX = event.getX();
        lastY = event.getY();

        return false; // false = other handlers can access this same event too
    }

    public static AndroidNativeInputPlugin createInstance() {
        return new AndroidNativeInputPlugin();
    }

    /**
     * Without a receiver, events stay queued, limited only by the 1200 cap in onTouch.
     */
    public void receiveInput() {
        if (unityReceiver == null) return;

        InputEvent pending = pendingEvents.poll();
        while (pending != null) {
            unityReceiver.fillInput(pending.Type, pending.X, pending.Y, pending.Time);

            eventPool.addLast(pending);
            pending = pendingEvents.pollFirst();
        }
    }

    public void setUnityReceiver(UnityInputReceiver newReceiver) {
        unityReceiver = newReceiver;
    }

    public long getTimeBase() {
        return SystemClock.uptimeMillis();
    }

    public long getLastTouch() {
        return newTouchTime;
    }

    float lastX;
    float lastY;
    public String getLastXAndY() {
        return lastX + " " + lastY;
    }

    public long getLargestDiff() {
        return largestDiff;
    }

    public void resetLargestDiff() {
        largestDiff = 0;
    }

    public class InputEvent {
        public int Type;
        public float X;
        public float Y;
        public long Time;

        public InputEvent() {}

        public InputEvent(int type, float x, float y, long t) {
            Type = type;
            X = x;
            Y = y;
            Time = t;
        }
    }
}
