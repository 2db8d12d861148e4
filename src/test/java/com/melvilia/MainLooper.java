/*
 * Test helper that lets network callbacks posted to the main looper run under Robolectric.
 */
package com.melvilia;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Network replies reach the app through the main looper: run it until they have arrived.
 */
public class MainLooper {

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Idles once before the first check, so replies already posted are seen without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        // At most 500 rounds of 10 ms, about 5 s. It returns silently when time runs out, and the
        // caller's asserts then fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
