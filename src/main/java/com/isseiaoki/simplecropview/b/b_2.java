package com.isseiaoki.simplecropview.b;

/**
 * Listener of an a_2 animator.
 */
public interface b_2 {
    /** The animation starts. */
    void a();

    /** The animation is at fraction (0 to 1). */
    void b(float fraction);

    /** The animation ended or was stopped. */
    void c();
}
