/*
 * Produces a 0-to-1 fraction from a timer instead of the platform animator. startAnimation records
 * the start time on the uptime clock and schedules updateRunnable every FRAME_INTERVAL ms on a new
 * single-thread executor. Each tick turns the elapsed time into a fraction through the
 * interpolator and passes it to the listener. When the elapsed time exceeds duration, that same
 * task ends the run and shuts its executor down. startTime, duration and executor are written on
 * the caller's thread and read on the timer thread.
 */
package com.isseiaoki.simplecropview.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Timer-driven variant. Ticks run on the executor's own thread, not the UI thread.
 */
public class ValueAnimatorV8 implements SimpleValueAnimator {
    /**
     * Rounds to 33 ms between ticks.
     */
    private static final int FRAME_INTERVAL = Math.round(33.333332F);
    /**
     * A no-op default, so ticks never reach a null listener.
     */
    private SimpleValueAnimatorListener animatorListener = new SimpleValueAnimatorListener() {
        public void onAnimationStarted() {
        }

        public void onAnimationUpdated(float fraction) {
        }

        public void onAnimationFinished() {
        }
    };
    private Interpolator interpolator;
    long duration;
    boolean isAnimationStarted;
    long startTime;
   ScheduledExecutorService executor;
    private final Runnable updateRunnable = new Runnable() {
        public void run() {
            // Uptime ignores changes to the wall clock, so elapsed time never jumps when the clock
            // is set.
            long now = SystemClock.uptimeMillis();
            long elapsed = now - startTime;
            // Past the duration, the listener gets onAnimationFinished() and the scheduler stops.
            // No final onAnimationUpdated(1.0) is sent, so the last fraction seen may be below 1.
            if (elapsed > duration) {
                isAnimationStarted = false;
                animatorListener.onAnimationFinished();
                executor.shutdown();
            } else {
                // Example: with duration 150, a tick at elapsed 66 gives 66 / 150 = 0.44, which
                // goes into the interpolator.
                float interpolated = interpolator.getInterpolation((float)elapsed / duration);
                float fraction = interpolated;
                // Clamped because an interpolator may overshoot past 1.
                if (interpolated > 1.0F) {
                    fraction = 1.0F;
                }

                animatorListener.onAnimationUpdated(fraction);
            }

        }
    };

    public ValueAnimatorV8(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * A negative duration falls back to 150 ms. Example: a 150 ms run gets ticks at about 0, 33,
     * 66, 99 and 132, which are five updates, and the tick at 165 finishes the run.
     */
    public void startAnimation(long duration) {
        if (duration >= 0L) {
            this.duration = duration;
        } else {
            this.duration = 150L;
        }

        // This call runs on the caller's thread before any tick, while updates and the finish
        // arrive on the executor's thread.
        this.animatorListener.onAnimationStarted();
        this.startTime = SystemClock.uptimeMillis();
        // A new executor is made on each start, since a shut-down one cannot take new tasks. A
        // run still ticking is stopped first, as its task would shut down the new one instead.
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.executor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 sends the first update, at a fraction near 0, straight away.
        this.executor.scheduleAtFixedRate(this.updateRunnable, 0L, FRAME_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * The listener is told here because shutdown stops further periodic ticks, so the task's
     * finishing branch does not run after a cancel.
     */
    public void cancelAnimation() {
        this.executor.shutdown();
        this.animatorListener.onAnimationFinished();
    }

    /**
     * A null listener is ignored, so the field always holds one.
     */
    public void addAnimatorListener(SimpleValueAnimatorListener listener) {
        if (listener != null) {
            this.animatorListener = listener;
        }

    }
}
