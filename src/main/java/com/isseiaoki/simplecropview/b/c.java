package com.isseiaoki.simplecropview.b;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class c implements a_2, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator a;
    /**
     * No-op default, so callbacks never reach a null listener.
     */
    private b_2 b = new b_2() {
        public void a() {
        }

        public void b(float fraction) {
        }

        public void c() {
        }
    };

    public c(Interpolator interpolator) {
        this.a = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.a.addListener(this);
        this.a.addUpdateListener(this);
        this.a.setInterpolator(interpolator);
    }

    public void c(long duration) {
        // A negative duration falls back to 150 ms.
        if (duration >= 0L) {
            this.a.setDuration(duration);
        } else {
            this.a.setDuration(150L);
        }

        this.a.start();
    }

    public void a() {
        this.a.cancel();
    }

    public void b(b_2 listener) {
        // Null is ignored, so the field always holds a listener.
        if (listener != null) {
            this.b = listener;
        }

    }

    public void onAnimationStart(Animator animator) {
        this.b.a();
    }

    public void onAnimationEnd(Animator animator) {
        this.b.c();
    }

    /**
     * A cancel reports completion through the same c() call as a normal end.
     */
    public void onAnimationCancel(Animator animator) {
        this.b.c();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        this.b.b(animator.getAnimatedFraction());
    }
}
