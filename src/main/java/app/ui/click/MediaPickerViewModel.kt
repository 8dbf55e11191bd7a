package app.ui.click

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.media.LoadStatus
import app.media.MediaItem
import app.media.MediaPickerConfig
import app.media.MediaPickerState

/**
 * ViewModel for Media Picker
 *
 * - Holds the UI state as MutableLiveData
 * - Creates the MediaFolderScanner and VideoLoader used for loading media
 */
class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context is used so the loaders don't keep an Activity alive past this
     * ViewModel.
     */
    val repository = MediaFolderScanner(application.applicationContext)
    val videoLoader = VideoLoader(application.applicationContext)

    // UI state
    val uiState = MutableLiveData(MediaPickerState(LoadStatus.Initial, ArrayList<MediaItem>()))

    // Picker configuration
    lateinit var config: MediaPickerConfig

    // Selected images
    lateinit var selectedImages: MutableLiveData<ArrayList<MediaItem>>

}
