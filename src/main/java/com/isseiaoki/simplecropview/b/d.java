package com.isseiaoki.simplecropview.b;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Timer-driven variant. Ticks run on the executor's own thread, not the UI thread.
 */
public class d implements a_2 {
    /**
     * Rounds to 33 ms between ticks.
     */
    private static final int h = Math.round(33.333332F);
    private b_2 f = new b_2() {
        public void a() {
        }

        public void b(float fraction) {
        }

        public void c() {
        }
    };
    private Interpolator a;
    long e;
    boolean d_3;
    long c;
   ScheduledExecutorService b;
    private final Runnable g = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - d.this.c;
            // Past the duration, the listener gets c() and the scheduler stops. No final b(1.0) is
            // sent, so the last fraction seen may be below 1.
            if (elapsed > d.this.e) {
                d.this.d_3 = false;
                d.this.f.c();
                d.this.b.shutdown();
            } else {
                float interpolated = d.this.a.getInterpolation((float)elapsed / d.this.e);
                float fraction = interpolated;
                // Clamped because an interpolator may overshoot past 1.
                if (interpolated > 1.0F) {
                    fraction = 1.0F;
                }

                d.this.f.b(fraction);
            }

        }
    };

    public d(Interpolator interpolator) {
        this.a = interpolator;
    }

    public void c(long duration) {
        if (duration >= 0L) {
            this.e = duration;
        } else {
            this.e = 150L;
        }

        this.f.a();
        this.c = SystemClock.uptimeMillis();
        // A new executor is made on each start, since a shut-down one cannot take new tasks. A
        // run still ticking is stopped first, as its task would shut down the new one instead.
        if (this.b != null) {
            this.b.shutdown();
        }
        this.b = Executors.newSingleThreadScheduledExecutor();
        this.b.scheduleAtFixedRate(this.g, 0L, (long)h, TimeUnit.MILLISECONDS);
    }

    public void a() {
        this.b.shutdown();
        this.f.c();
    }

    public void b(b_2 listener) {
        if (listener != null) {
            this.f = listener;
        }

    }
}
