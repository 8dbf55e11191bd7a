/*
 * onCreate builds the views, a fresh MediaPickerConfig shared with the view model, and an empty
 * selection list, then shows the album list. If the media permissions are granted it loads media
 * at once; otherwise it waits for onRequestPermissionsResult. Loading runs on a plain thread and
 * posts a MediaPickerState back on the UI thread. An album tap (onEvent) swaps in a grid for that
 * bucket. A single pick (onItem) ends the activity at once, while multi-pick changes (onItems)
 * only update viewModel.selectedImages. Camera captures come back through cameraLauncher into
 * ScanCallback, which follows the same single/multiple rule.
 */
package com.pelnelio.mediapicker.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import analytics.callbacks.EventCallback
import analytics.callbacks.ItemCallback
import analytics.callbacks.ListCallback
import app.media.LoadStatus
import app.media.MediaFolder
import app.media.MediaItem
import app.media.MediaPickerConfig
import app.media.MediaPickerState
import app.mediapicker.MediaPickerResultCallback
import app.ui.actions.CaptureIntentBuilder
import app.ui.click.ChangeObserver
import app.ui.click.ClickDispatcher
import app.ui.click.DispatchingClickListener
import app.ui.click.FolderFragment
import app.ui.click.MediaGridFragment
import app.ui.click.MediaPickerViewModel
import app.ui.click.MediaPickerViewModelFactory
import app.ui.click.PermissionRequester
import com.pelnelio.mediapicker.widget.MediaPickerToolbar
import com.pelnelio.mediapicker.widget.SnackBarView
import com.pelnelio.sdgeemr.R

/**
 * Picks photos or videos from the device (albums, then a grid) or from the camera, and hands the
 * picks back to the caller as a list of content URIs under EXTRA_MEDIA_URIS.
 */
class MediaPickerActivity : AppCompatActivity(), EventCallback, ItemCallback {

    /** The picker's views: top bar, album/grid container and message bar. */
    class Binding(val root: View, val toolbar: View, val fragmentContainer: View, val snackbar: View)

    /**
     * Set in onCreate; nothing may touch it before that.
     */
    lateinit var binding: Binding
    lateinit var viewModel: MediaPickerViewModel
    /**
     * Null only before onCreate; openCamera returns early while it is null.
     */
    var config: MediaPickerConfig? = null
    val captureIntentBuilder = CaptureIntentBuilder()

    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MediaPickerResultCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_media_picker, null)
        binding = Binding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.fragmentContainer), root.findViewById(R.id.snackbar))
        setContentView(root)

        val pickerConfig = MediaPickerConfig()
        config = pickerConfig
        // The factory needs the Application; the same view model survives configuration changes.
        viewModel = ViewModelProvider(this, MediaPickerViewModelFactory(application))[MediaPickerViewModel::class.java]
        viewModel.config = pickerConfig
        // Each onCreate replaces selectedImages with a new empty list, so a recreated activity
        // starts with no picks.
        viewModel.selectedImages = MutableLiveData(ArrayList())
        viewModel.selectedImages.observe(this, ChangeObserver(this, 0))

        val toolbar = binding.toolbar as MediaPickerToolbar
        toolbar.backText.setOnClickListener(DispatchingClickListener(this, 0))
        toolbar.doneText.setOnClickListener(ClickDispatcher(this, 0))

        // After recreation the fragment manager restores the old fragment; replacing again would
        // discard the user's place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, FolderFragment())
                .commit()
        }
        // If access is missing, loading starts only from onRequestPermissionsResult once every
        // permission is granted.
        if (hasStorageAccess()) loadMedia() else requestMediaPermissions()
    }

    /** The read permissions the media store needs on this Android version. */
    private fun mediaPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Every permission must be granted; for example, on API 33 with images allowed but video
     * refused, this returns false.
     */
    fun hasStorageAccess(): Boolean = mediaPermissions().all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestMediaPermissions() {
        requestPermissions(mediaPermissions(), REQUEST_MEDIA_PERMISSIONS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, counts as refused.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            // A refused media request does nothing further, and the picker stays empty.
            REQUEST_MEDIA_PERMISSIONS -> if (granted) loadMedia()
            // Only the camera request has a refusal path, through PermissionRequester with the
            // permissions that were asked for.
            REQUEST_CAMERA_PERMISSION -> if (granted) openCamera() else
                PermissionRequester(this, permissions.map { it }.toTypedArray()).onDenied()
        }
    }

    /** Opens this app's page in the system settings, where a refused permission can be granted. */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        // The settings screen is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /** Starts the camera app with a target file; the result is scanned by MediaPickerResultCallback. */
    fun openCamera() {
        // Returns silently when there is no config or the builder gives no intent, for example
        // when no target file could be made.
        val intent = captureIntentBuilder.createCaptureIntent(this, config ?: return) ?: return
        cameraLauncher.launch(intent)
    }

    /** Reads the device's images (or videos) off the main thread into the view model's state. */
    private fun loadMedia() {
        // Loading is published first, so the UI can show progress until a callback replaces it.
        viewModel.uiState.value = MediaPickerState(LoadStatus.Loading, ArrayList())
        // Callbacks run on the loader's thread, so both of them post their state to the UI thread.
        val callback = object : ListCallback {
            override fun onSuccess(items: ArrayList<MediaItem>) {
                runOnUiThread { viewModel.uiState.value = MediaPickerState(LoadStatus.Loaded, items) }
            }

            // A failed query ends as Loaded with an empty list, which the UI cannot tell apart
            // from a device with no media.
            override fun onError(error: Throwable) {
                runOnUiThread { viewModel.uiState.value = MediaPickerState(LoadStatus.Loaded, ArrayList()) }
            }
        }
        // Only mediaType 2 uses the video loader; every other value queries through the
        // repository.
        val task = if (config?.mediaType == 2) viewModel.videoLoader.LoadVideosTask(callback)
        else viewModel.repository.MediaQueryTask(callback)
        // A new thread per call; two calls run two queries, and the one that finishes last sets
        // the state.
        Thread(task).start()
    }

    /** An album was tapped: its media are shown as a grid. */
    override fun onEvent(event: MediaFolder) {
        (binding.toolbar as MediaPickerToolbar).setTitle(event.name)
        // Added to the back stack, so Back returns to the album list; the grid reads the album
        // from argument "BucketId".
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, MediaGridFragment().apply { arguments = Bundle().apply { putLong("BucketId", event.bucketId) } })
            .addToBackStack(null)
            .commit()
    }

    /** One item picked in single-pick mode: it is the result. */
    override fun onItem(item: MediaItem) {
        // A one-item list goes through the same finish path as multiple picks.
        setSelectedImages(arrayListOf(item))
    }

    /** The picks changed in multi-pick mode. */
    override fun onItems(items: ArrayList<MediaItem>) {
        viewModel.selectedImages.value = items
    }

    /** Ends the picker with these items as its result. */
    fun setSelectedImages(items: ArrayList<MediaItem>) {
        // Only each item's uri goes into the result, in pick order.
        val data = Intent().putParcelableArrayListExtra(EXTRA_MEDIA_URIS, ArrayList(items.map { it.uri }))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /** What a finished camera capture reports: the saved item is picked, a failure is shown. */
    class ScanCallback(private val activity: MediaPickerActivity) : app.ui.actions.ScanCallback {
        override fun onSuccess(items: ArrayList<MediaItem>) {
            // Multiple mode keeps the earlier picks and appends the capture; a new list is
            // assigned so observers get a changed value.
            if (activity.config?.allowMultiple == true) {
                // A null current value is treated as an empty selection.
                val picks = ArrayList(activity.viewModel.selectedImages.value ?: ArrayList())
                picks.addAll(items)
                activity.viewModel.selectedImages.value = picks
            } else {
                activity.setSelectedImages(items)
            }
        }

        /**
         * The listener does nothing, so the action only hides the bar.
         */
        override fun onError() {
            (activity.binding.snackbar as SnackBarView).show(R.string.imagepicker_msg_capture_failed, View.OnClickListener { })
        }
    }

    companion object {
        /**
         * The result key the caller reads the URI list from.
         */
        const val EXTRA_MEDIA_URIS = "com.pelnelio.mediapicker.EXTRA_MEDIA_URIS"
        /**
         * The two request codes tell apart the two permission requests in
         * onRequestPermissionsResult.
         */
        const val REQUEST_MEDIA_PERMISSIONS = 102
        const val REQUEST_CAMERA_PERMISSION = 103
        /**
         * The platform names of the API 33 media read permissions.
         */
        private const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
        private const val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
    }
}
