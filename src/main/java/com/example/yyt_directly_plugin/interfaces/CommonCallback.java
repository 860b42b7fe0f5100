/*
 * Abstract callback that hands one result of type T back to the caller.
 */
package com.example.yyt_directly_plugin.interfaces;

public abstract class CommonCallback<T> {
    public abstract void callback(T t);
}
