/*
 * Builds any requested ViewModel by reflection.
 */
package usage.chart2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View-model factory of the usage chart screens (what [ViewModelFactory] hands out): creates each
 * requested view model through its no-argument constructor.
 */
class DataHost : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getDeclaredConstructor().newInstance()
}
