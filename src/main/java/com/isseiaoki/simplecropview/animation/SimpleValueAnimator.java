package com.isseiaoki.simplecropview.animation;

/**
 * A running value from 0 to 1 over a duration, reported to a SimpleValueAnimatorListener.
 */
public interface SimpleValueAnimator {
    /** Starts, over duration ms (a negative one means the default). */
    void startAnimation(long duration);

    /** Stops now; the listener still gets its end call. */
    void cancelAnimation();

    /** Sets the listener. */
    void addAnimatorListener(SimpleValueAnimatorListener listener);
}
