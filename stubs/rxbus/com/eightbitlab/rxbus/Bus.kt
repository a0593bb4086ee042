// Stand-in for the RxBus library (com.eightbitlab.rxbus, not served), on RxJava 1: only the
// members this app calls.
package com.eightbitlab.rxbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/** An event reaches the observers subscribed when it is sent. */
object Bus {
    val bus: SerializedSubject<Any, Any> = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) = bus.onNext(event)

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)
}

/**
 * Ties the subscription to [owner]: it is dropped when the owner (an activity, or a fragment, not
 * its view) is destroyed. Other owners must unsubscribe themselves.
 */
fun Subscription.registerInBus(owner: Any): Subscription {
    // The owner's ON_DESTROY ends it here; RxBus keeps it until Bus.unregister(owner), which this
    // stub lacks.
    val lifecycle = when {
        owner is LifecycleOwner -> owner.lifecycle
        else -> return this
    }
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) unsubscribe()
    else lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) unsubscribe()
    })
    return this
}
