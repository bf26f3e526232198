package com.isseiaoki.simplecropview.animation;

/**
 * Listener of a SimpleValueAnimator.
 */
public interface SimpleValueAnimatorListener {
    /** The animation starts. */
    void onAnimationStarted();

    /** The animation is at fraction (0 to 1). */
    void onAnimationUpdated(float fraction);

    /** The animation ended or was stopped. */
    void onAnimationFinished();
}
