/*
 * Drives the plugin through a Robolectric view whose touch listener is the plugin: tests dispatch
 * synthetic MotionEvents with chosen coordinates and times, then install a receiver that records
 * each delivered event as "type x y time" and check that list or the timing getters. Each test
 * gets a fresh plugin, view and list, so queued events never carry over.
 */
package com.welvitix.input;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeInputPluginTest {
    private final AndroidNativeInputPlugin plugin = AndroidNativeInputPlugin.createInstance();
    private final List<String> received = new ArrayList<>();
    private int viewTouches;
    /**
     * Counts the touches that get past the listener; View calls onTouchEvent only when the
     * listener returns false.
     */
    private final View view = new View(RuntimeEnvironment.getApplication()) {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            viewTouches++;
            return super.onTouchEvent(event);
        }
    };

    {
        view.setOnTouchListener(plugin);
    }

    private void touch(int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        // Each event is recycled right after dispatch, so distinct expected values per touch show
        // that the plugin kept its own copy of x, y and time.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void receive() {
        plugin.setUnityReceiver((type, x, y, time) -> received.add(type + " " + x + " " + y + " " + time));
        plugin.receiveInput();
    }

    @Test
    public void touchesReachTheViewToo() {
        touch(MotionEvent.ACTION_DOWN, 1, 2, 10);
        assertEquals(1, viewTouches);
    }

    @Test
    public void deliversOldestFirstOnceAndReusesRecycledEvents() {
        touch(MotionEvent.ACTION_DOWN, 1, 2, 10);
        touch(MotionEvent.ACTION_MOVE, 3, 4, 20);
        receive();
        // A second poll with nothing new must add nothing, so each event is delivered once.
        plugin.receiveInput();
        touch(MotionEvent.ACTION_UP, 5, 6, 30);
        receive();
        assertEquals(List.of("0 1.0 2.0 10", "2 3.0 4.0 20", "1 5.0 6.0 30"), received);
    }

    @Test
    public void keepsTouchesQueuedUntilAReceiverIsSet() {
        touch(MotionEvent.ACTION_DOWN, 1, 2, 10);
        // Polling before any receiver is set must leave the queue intact.
        plugin.receiveInput();
        receive();
        assertEquals(List.of("0 1.0 2.0 10"), received);
    }

    @Test
    public void dropsTheOldestPast1200() {
        for (int time = 1; time <= 1205; time++) touch(MotionEvent.ACTION_MOVE, 0, 0, time);
        receive();
        assertEquals(1200, received.size());
        // Times 1 to 5 were dropped: of 1205 touches, only the newest 1200 are kept.
        assertEquals("2 0.0 0.0 6", received.get(0));
        assertEquals("2 0.0 0.0 1205", received.get(1199));
    }

    @Test
    public void tracksTimingAndTheLargestGap() {
        touch(MotionEvent.ACTION_DOWN, 0, 0, 100);
        touch(MotionEvent.ACTION_MOVE, 0, 0, 150);
        // 100 is the first touch's time less a starting value of zero, which beats the next gap of
        // 150 - 100 = 50.
        assertEquals(100, plugin.getLargestDiff());
        plugin.resetLargestDiff();
        touch(MotionEvent.ACTION_UP, 0, 0, 180);
        // After the reset, only the gap 180 - 150 = 30 counts.
        assertEquals(30, plugin.getLargestDiff());
        assertEquals(180, plugin.getLastTouch());
        assertEquals(SystemClock.uptimeMillis(), plugin.getTimeBase());
    }

    @Test
    public void givesTheLastPosition() {
        touch(MotionEvent.ACTION_DOWN, 1, 2, 10);
        touch(MotionEvent.ACTION_MOVE, 3.5f, 4.25f, 20);
        assertEquals("3.5 4.25", plugin.getLastXAndY());
    }
}
