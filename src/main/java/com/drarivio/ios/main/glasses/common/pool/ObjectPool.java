/*
 * Hands out pooled objects. obtain takes the head of recycled under the deque's lock, and calls
 * create only when the deque is empty.
 */
package com.drarivio.ios.main.glasses.common.pool;

import java.util.ArrayDeque;

/** Reuses objects: obtain hands back a recycled one, or a new one from create. */
public abstract class ObjectPool<T> {
    /** Objects handed back for reuse; callers push under its lock. */
    public final ArrayDeque<T> recycled = new ArrayDeque<>();

    public abstract T create();

    public T obtain() {
        synchronized (recycled) {
            T object = recycled.poll();
            return object != null ? object : create();
        }
    }
}
