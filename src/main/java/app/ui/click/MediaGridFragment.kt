/*
 * Shows media in a grid backed by a view model shared with the host activity. The grid uses 3
 * columns in portrait and 5 otherwise, and refreshLayout reapplies that choice. onCreate must run
 * before onCreateView, since the view model it obtains supplies the background color and adapter
 * config used there. UI state changes are forwarded to a SwitchObserver, and the current selection
 * is copied into the adapter once by an observer that removes itself.
 */
package app.ui.click

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.gallery.MediaAdapter
import databinding.ContactLayoutBinding
import app.ui.GridSpacingDecoration
import analytics.callbacks.ItemCallback as OnImageSelectListener
import app.media.MediaItem

class MediaGridFragment : BaseFragment() {
    lateinit var binding: ContactLayoutBinding
    /**
     * Obtained through the activity's ViewModelProvider, so every fragment of the same activity
     * gets the same instance.
     */
    lateinit var viewModel: MediaPickerViewModel
    internal lateinit var mediaAdapter: MediaAdapter
    lateinit var itemDecoration: GridSpacingDecoration
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Null when the fragment has no arguments; with arguments but no BucketId entry,
     * Bundle.getLong yields 0.
     */
    var bucketId: Long? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContactLayoutBinding.inflate(inflater, container, false)
        binding.root.setBackgroundColor(Color.parseColor(viewModel.config.backgroundColor))

        // The host activity must implement the item callback, or this cast throws.
        mediaAdapter = MediaAdapter(activity!!, viewModel.config, activity as OnImageSelectListener)
        val context = context!!
        val spanCount = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 5
        gridLayoutManager = GridLayoutManager(context, spanCount)
        itemDecoration = GridSpacingDecoration(gridLayoutManager.spanCount, gridLayoutManager.spanCount, false)
        binding.recyclerView.apply {
            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            adapter = mediaAdapter
        }

        viewModel.uiState.observe(viewLifecycleOwner) {
            SwitchObserver(this, 0).onChanged(it)
        }
        viewModel.selectedImages.observe(viewLifecycleOwner, mediaObserver) // نراقب قائمة الميديا
        return binding.root
    }

    override fun refreshLayout() {
        val spanCount = if (context!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 5
        binding.recyclerView.apply {
            // The old decoration is removed before the new one is added, so spacing is not applied
            // twice. The layout manager keeps its instance and only its span count changes.
            removeItemDecoration(itemDecoration)
            itemDecoration = GridSpacingDecoration(spanCount, spanCount, false)
            gridLayoutManager.spanCount = spanCount
            addItemDecoration(itemDecoration)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bucketId = arguments?.getLong("BucketId")
        val factory = MediaPickerViewModelFactory(activity!!.application)
        viewModel = ViewModelProvider(activity!!, factory).get(MediaPickerViewModel::class.java)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Copies the delivered picks into the adapter's selection, then stops observing.
     */
    inner class MediaListObserver : Observer<ArrayList<MediaItem>> {
        /**
         * Replaces the adapter's selection rather than appending to it. It detaches after the
         * first delivery, so later changes to the selection list do not reach the adapter through
         * this observer.
         */
        override fun onChanged(safeList: ArrayList<MediaItem>) {
            mediaAdapter.selected.clear()
            mediaAdapter.selected.addAll(safeList)
            mediaAdapter.notifyDataSetChanged()
            viewModel.selectedImages.removeObserver(this)
        }
    }

    /**
     * Created with the fragment and registered in onCreateView; because it removes itself, each
     * registration receives at most one value.
     */
    val mediaObserver = MediaListObserver()
}
