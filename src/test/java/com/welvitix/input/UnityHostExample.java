/*
 * Replays a text file of touches through a Robolectric view into the plugin. It polls once, prints
 * every delivered event as "type x y time", and then prints the plugin's timing and position
 * getters, so the output for recorded input can be inspected.
 */
package com.welvitix.input;

import android.view.MotionEvent;
import android.view.View;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example stand-in for the Unity script that loads the plugin (Unity is not rebuilt here);
 * Robolectric stands in for Android. Touches come from the file named by -Dtouches,
 * one "action x y eventTime" a line.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        AndroidNativeInputPlugin plugin = AndroidNativeInputPlugin.createInstance();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(plugin);
        plugin.setUnityReceiver((type, x, y, time) -> System.out.println(type + " " + x + " " + y + " " + time));
        for (String line : Files.readAllLines(Path.of(System.getProperty("touches")))) {
            if (line.isBlank()) continue;
            // Each line is split on runs of whitespace; a line with fewer than four fields throws
            // and ends the run.
            String[] f = line.trim().split("\\s+");
            long time = Long.parseLong(f[3]);
            MotionEvent event = MotionEvent.obtain(time, time, Integer.parseInt(f[0]),
                    Float.parseFloat(f[1]), Float.parseFloat(f[2]), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // A single poll after the replay delivers everything queued, oldest first; the plugin's
        // tests expect a longer file to keep only its newest 1200 events.
        plugin.receiveInput();
        System.out.println("getLastTouch " + plugin.getLastTouch());
        System.out.println("getLastXAndY " + plugin.getLastXAndY());
        System.out.println("getLargestDiff " + plugin.getLargestDiff());
        System.out.println("getTimeBase " + plugin.getTimeBase());
    }
}
