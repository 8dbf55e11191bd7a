package app.ui.click

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel factory for Media Picker
 *
 * Factory class is required to create MediaPickerViewModel with Application context.
 */
class ViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only MediaPickerViewModel and its supertypes can be created; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MediaPickerViewModel::class.java)) {
            return MediaPickerViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
