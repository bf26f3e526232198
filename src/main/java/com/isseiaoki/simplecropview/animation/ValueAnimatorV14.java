/*
 * Adapts the platform ValueAnimator to SimpleValueAnimator. The constructor builds one animator
 * running from 0 to 1 and registers this object as both its lifecycle listener and its update
 * listener. Each platform callback is then forwarded to whichever SimpleValueAnimatorListener is
 * current. Because that listener can be swapped at any time, a later addAnimatorListener redirects
 * the callbacks of a run that is already going.
 */
package com.isseiaoki.simplecropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class ValueAnimatorV14 implements SimpleValueAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    /**
     * No-op default, so callbacks never reach a null listener.
     */
    private SimpleValueAnimatorListener animatorListener = new SimpleValueAnimatorListener() {
        public void onAnimationStarted() {
        }

        public void onAnimationUpdated(float fraction) {
        }

        public void onAnimationFinished() {
        }
    };

    /**
     * The listeners are registered once here, so every later start reuses the same animator and
     * does not add the callbacks again. The interpolator is handed to the platform animator, which
     * applies it.
     */
    public ValueAnimatorV14(Interpolator interpolator) {
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(interpolator);
    }

    public void startAnimation(long duration) {
        // A negative duration falls back to 150 ms.
        if (duration >= 0L) {
            this.animator.setDuration(duration);
        } else {
            this.animator.setDuration(150L);
        }

        this.animator.start();
    }

    public void cancelAnimation() {
        this.animator.cancel();
    }

    public void addAnimatorListener(SimpleValueAnimatorListener listener) {
        // Null is ignored, so the field always holds a listener.
        if (listener != null) {
            this.animatorListener = listener;
        }

    }

    public void onAnimationStart(Animator animator) {
        this.animatorListener.onAnimationStarted();
    }

    public void onAnimationEnd(Animator animator) {
        this.animatorListener.onAnimationFinished();
    }

    /**
     * A cancel reports completion through the same onAnimationFinished() call as a normal end.
     */
    public void onAnimationCancel(Animator animator) {
        this.animatorListener.onAnimationFinished();
    }

    /**
     * No repeat count is ever set, so the animator runs once and this callback has nothing to
     * forward.
     */
    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The fraction goes from 0 at the start to 1 at a normal end.
        this.animatorListener.onAnimationUpdated(animator.getAnimatedFraction());
    }
}
