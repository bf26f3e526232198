package com.isseiaoki.simplecropview.b;

/**
 * A running value from 0 to 1 over a duration, reported to a b_2 listener.
 */
public interface a_2 {
    /** Starts, over duration ms (a negative one means the default). */
    void c(long duration);

    /** Stops now; the listener still gets its end call. */
    void a();

    /** Sets the listener. */
    void b(b_2 listener);
}
