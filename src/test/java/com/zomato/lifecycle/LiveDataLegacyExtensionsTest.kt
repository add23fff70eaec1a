/*
 * Tests deprecated nullable observer extensions on LiveData and MediatorLiveData by checking which
 * values reach one shared observer that records into a list. The class is its own lifecycle owner
 * and starts at the registry's initial state. The init block makes every dispatch run
 * synchronously on the test thread. Each test registers, sets values, removes and then compares
 * the recorded list.
 */
package com.zomato.lifecycle

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test

@Suppress("DEPRECATION")
class LiveDataLegacyExtensionsTest : LifecycleOwner {
    override val lifecycle = LifecycleRegistry(this)
    private val seen = mutableListOf<String?>()
    private val observer = ObserverNullable<String?> { seen.add(it) }
    private val data = MutableLiveData<String?>()

    init {
        // The test thread counts as the main thread, and each task runs on it at once
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(task: Runnable) = task.run()
            override fun postToMainThread(task: Runnable) = task.run()
            override fun isMainThread() = true
        })
    }

    @Test
    fun observeNullableWhileStarted() {
        data.observeNullable(this, observer)
        data.value = "a"
        // Nothing is recorded before the owner is started; moving to STARTED then delivers the
        // pending "a" ahead of null.
        assertEquals(listOf<String>(), seen)
        lifecycle.currentState = Lifecycle.State.STARTED
        data.value = null
        data.removeObserverNullable(observer)
        data.value = "b"
        assertEquals(listOf("a", null), seen)
    }

    @Test
    fun observeForeverNullableUntilRemoved() {
        data.observeForeverNullable(observer)
        // Registering the same observer twice still records each value once, as the expected list
        // shows.
        data.observeForeverNullable(observer)
        data.value = null
        data.value = "a"
        data.removeObserverNullable(observer)
        data.removeObserverNullable(ObserverNullable<String?> { })
        data.value = "b"
        assertEquals(listOf(null, "a"), seen)
    }

    @Test
    fun addSourceNullableUntilRemoved() {
        val mediator = MediatorLiveData<String?>()
        // A mediator only forwards source values while it has an active observer, so this empty
        // one keeps it active.
        mediator.observeForever { }
        mediator.addSourceNullable(data, observer)
        mediator.addSourceNullable(data, observer)
        data.value = null
        data.value = "a"
        mediator.removeSourceNullable(data)
        data.value = "b"
        assertEquals(listOf(null, "a"), seen)
    }
}
