/*
 * Routes SCMEvent values to per-observer LiveData instances grouped by subject id. observe creates
 * or reuses one ScopedEventLiveData for each observer and subject pair, and indexes it both by a
 * string key and by subject. post fans an event out to every instance under the event's subject.
 * removeObserver drops an instance from both maps; ScopedEventLiveData calls it once its last
 * active observer is gone.
 */
package app.events

import androidx.lifecycle.LifecycleOwner

object LiveDataRegistry {

    private val liveDataById = mutableMapOf<Int, ArrayList<ScopedEventLiveData>>()
    private val liveDataByKey = mutableMapOf<String, ScopedEventLiveData>()

    fun observe(id: Int, owner: LifecycleOwner, observer: ValueObserver) {
        val key = this.keyFor(id, observer)
        val liveData = liveDataByKey.getOrPut(key) {
            val newLiveData = ScopedEventLiveData(id)
            liveDataByKey[key] = newLiveData
            val listById = liveDataById.getOrPut(id) { arrayListOf() }
            listById.add(newLiveData)
            liveDataById[id] = listById
            newLiveData
        }
        liveData.observe(owner, observer)
    }

    /**
     * An observer whose hashCode is 42, subscribing to subject 3, gets the key "42_3". Observing
     * again with the same pair therefore reuses its existing LiveData.
     */
    fun keyFor(id: Int, observer: ValueObserver): String {
        val hashCode = observer.hashCode()
        val keyStr = "${hashCode}_${id}"
        return keyStr
    }

    /** Sends the event to every observer registered for its subject (0: the current account changed). */
    fun post(event: SCMEvent) {
        // Iterates a copy because a receiving ScopedEventLiveData can call removeObserver and
        // shrink this list during dispatch. Each post sets a LiveData value, so it must run on the
        // main thread.
        liveDataById[event.subject]?.toList()?.forEach { it.post(event) }
    }

    fun removeObserver(id: Int, observer: ValueObserver) {
        val key = this.keyFor(id, observer)
        val liveData = liveDataByKey[key]
        if (liveData != null) {
            val listById = liveDataById[id]
            listById?.remove(liveData)
            liveDataById[id] = listById ?: arrayListOf()
            liveDataByKey.remove(key)
        }
    }
}
