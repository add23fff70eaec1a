/*
 * Extends androidx Observer and adds no members, only deprecation marks.
 */
package com.zomato.lifecycle;

import androidx.lifecycle.Observer;

@kotlin.Deprecated(message = "Use Observer instead")
public interface ObserverNullable<T> extends Observer<T> {
    /**
     * Re-declaring with the same signature means one implementation also serves Observer.
     */
    @Override
    @kotlin.Deprecated(message = "Use Observer instead")
    void onChanged(T value);
}
