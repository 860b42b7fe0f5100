/*
 * Keeps a fixed number of objects, held only through weak references, as a stack: put pushes into
 * the next free slot and get pops the most recently added one. curPointer indexes the top filled
 * slot and is -1 when the pool is empty; get and put are synchronized on the pool.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public final class SimpleWeakObjectPool<T> {
    private int size;
    private int curPointer = -1;
    private WeakReference<T>[] objsPool;

    public SimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public SimpleWeakObjectPool() {
        this(5);
    }

    /**
     * Can return null while the pool is not empty, because the referent may already have been
     * collected; the slot is freed either way.
     */
    public synchronized T get() {
        if (curPointer != -1 && curPointer <= objsPool.length) {
            T t = objsPool[curPointer].get();
            objsPool[curPointer] = null;
            curPointer = curPointer - 1;
            return t;
        }
        return null;
    }

    public synchronized boolean put(T t) {
        if (curPointer != -1 && curPointer >= objsPool.length - 1) {
            return false;
        }
        curPointer = curPointer + 1;
        objsPool[curPointer] = new WeakReference<>(t);
        return true;
    }

    public void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            // slots above curPointer are empty
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        this.curPointer = -1;
    }

    /**
     * Reports the array length, which is the capacity given to the constructor, not how many
     * objects are currently stored.
     */
    public int size() {
        return (objsPool == null) ? 0 : objsPool.length;
    }
}
