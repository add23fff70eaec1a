package com.zomato.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference
import java.util.WeakHashMap

// Remembers the wrapper registered by observeForeverNullable so removeObserverNullable can unregister it.
private val observerMap = WeakHashMap<ObserverNullable<*>, WeakReference<Observer<*>>>()

@Deprecated(
    message = "Use observe() instead",
    replaceWith =
        ReplaceWith("this.observe(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T> LiveData<T>.observeNullable(owner: LifecycleOwner, observer: ObserverNullable<in T>) {
    // The wrapper is not stored, so removeObserverNullable cannot remove it.
    observe(owner, Observer { t -> observer.onChanged(t) })
}

@Deprecated(
    message = "Use observeForever() instead",
    replaceWith =
        ReplaceWith("this.observeForever(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T> LiveData<T>.observeForeverNullable(observer: ObserverNullable<in T>) {
    val tObserver = Observer<T> { t -> observer.onChanged(t) }
    // A second registration of the same observer overwrites this entry, so the first wrapper
    // cannot be removed here.
    observerMap[observer] = WeakReference(tObserver)
    observeForever(tObserver)
}

@Deprecated(
    message = "Use removeObserver() instead",
    replaceWith =
        ReplaceWith("this.removeObserver(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.removeObserverNullable(observer: ObserverNullable<in T>) {
    // While LiveData holds the wrapper, this weak reference stays live. An observer never
    // registered here, or already collected, is a no-op.
    observerMap[observer]?.get()?.let { removeObserver(it as Observer<T>) }
}

@Deprecated(
    message = "Use addSource() instead",
    replaceWith =
        ReplaceWith("this.addSource(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T, S> MediatorLiveData<T>.addSourceNullable(
    source: LiveData<S>,
    onChanged: ObserverNullable<in S>,
) {
    // Each call builds a new lambda, so adding the same source twice throws
    // IllegalArgumentException.
    addSource(source) { onChanged.onChanged(it) }
}

@Deprecated(
    message = "Use removeSource() instead",
    replaceWith =
        ReplaceWith("this.removeSource(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T, S> MediatorLiveData<T>.removeSourceNullable(toRemote: LiveData<S>) {
    removeSource(toRemote)
}
