/*
 * Hides the progress indicator, removing it from layout, then starts the fragment's address
 * search.
 */
package app.startservice

import android.view.View
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2

class HideProgressRunnable(private val fragment: StartServiceFragment2) : Runnable {

    override fun run() {
        fragment.binding.pbIndicator.visibility = View.GONE
        fragment.searchAddress()
    }
}
