/*
 * LiveData holding the latest SCMEvent for one subject; post sets the value synchronously.
 * Removing an observer that leaves no active observers also unregisters this instance from
 * LiveDataRegistry.
 */
package app.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ScopedEventLiveData(val subject: Int): LiveData<SCMEvent>() {

    fun post(event: SCMEvent) {
        value = event
    }

    override fun removeObserver(observer: Observer<in SCMEvent>) {
        super.removeObserver(observer)
        if(!hasActiveObservers() && observer is ValueObserver) {
            LiveDataRegistry.removeObserver(subject, observer)
        }
    }
}
