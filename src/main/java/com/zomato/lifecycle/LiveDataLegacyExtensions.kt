package com.zomato.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference
import java.util.WeakHashMap

// Remembers the wrapper registered by observeForeverNullable so removeObserverNullable can unregister it.
private val observerMap = WeakHashMap<ObserverNullable<*>, WeakReference<Observer<*>>>()

// Returns the one wrapper that observeNullable, observeForeverNullable and addSourceNullable
// register for an observer while it lives, or makes and stores a new one.
@Suppress("UNCHECKED_CAST")
private fun <T> wrapperOf(observer: ObserverNullable<in T>): Observer<T> =
    observerMap[observer]?.get() as Observer<T>?
        ?: Observer<T> { t -> observer.onChanged(t) }.also { observerMap[observer] = WeakReference(it) }

@Deprecated(
    message = "Use observe() instead",
    replaceWith =
        ReplaceWith("this.observe(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T> LiveData<T>.observeNullable(owner: LifecycleOwner, observer: ObserverNullable<in T>) {
    // The wrapper is stored, so removeObserverNullable can remove it.
    observe(owner, wrapperOf(observer))
}

@Deprecated(
    message = "Use observeForever() instead",
    replaceWith =
        ReplaceWith("this.observeForever(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T> LiveData<T>.observeForeverNullable(observer: ObserverNullable<in T>) {
    // A second registration of the same observer reuses its wrapper, which LiveData ignores.
    val tObserver = wrapperOf(observer)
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
    // The same observer reuses its wrapper, so only another observer for the same source throws
    // IllegalArgumentException.
    addSource(source, wrapperOf(onChanged))
}

@Deprecated(
    message = "Use removeSource() instead",
    replaceWith =
        ReplaceWith("this.removeSource(owner, Observer<T> { })", "androidx.lifecycle.Observer"),
)
fun <T, S> MediatorLiveData<T>.removeSourceNullable(toRemote: LiveData<S>) {
    removeSource(toRemote)
}
