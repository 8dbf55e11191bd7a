/*
 * Shows media folders in a grid and keeps the column count in step with screen orientation.
 * onCreate takes a view model scoped to the host activity. onCreateView then uses that view
 * model's config for the background and builds the grid, adapter and spacing decoration.
 * refreshLayout, called by BaseFragment on each configuration change, swaps the decoration and
 * column count. It relies on the lateinit fields that onCreateView sets, so it must not run before
 * the view exists.
 */
package app.ui.click

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.gallery.FolderAdapter
import app.ui.GridSpacingDecoration
import analytics.callbacks.EventCallback as OnFolderClickListener
import databinding.ContactLayoutBinding

class FolderFragment : BaseFragment() {
    /**
     * Null until onCreate runs, and it stays null if there is no host activity then; onCreateView
     * dereferences it with !!.
     */
    private var viewModel: MediaPickerViewModel? = null

    lateinit var binding: ContactLayoutBinding
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var folderAdapter: FolderAdapter
    private lateinit var itemDecoration: GridSpacingDecoration

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ContactLayoutBinding.inflate(inflater, group, false)
        binding.root.setBackgroundColor(Color.parseColor(viewModel!!.config.backgroundColor))

        // The host activity must implement OnFolderClickListener, or this cast throws
        // ClassCastException.
        folderAdapter = FolderAdapter(requireActivity(), activity as OnFolderClickListener)

        // setup recycler view
        val context = context!!
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // Two columns in portrait, four otherwise; for example, landscape gives 4.
        val spanCount = if (isPortrait) 2 else 4

        gridLayoutManager = GridLayoutManager(context, spanCount)

        itemDecoration = GridSpacingDecoration(gridLayoutManager.spanCount, gridLayoutManager.spanCount, false)

        binding.recyclerView.layoutManager = gridLayoutManager
        // Tells the list that item changes do not alter its own size, so it can skip remeasuring
        // itself when the adapter changes.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = folderAdapter

        // viewmodel
        viewModel?.uiState?.observe(viewLifecycleOwner, ErrorObserver(this))

        // The binding root is returned so the fragment's view is the inflated layout.
        return binding.root
    }

    /**
     * Reuses the existing layout manager and only changes its spanCount. Rotating from portrait to
     * landscape therefore moves the grid from 2 to 4 columns without resetting the adapter.
     */
    override fun refreshLayout() {
        // Determine current orientation and span count
        val context = context!!
        val orientation = context.resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT

        val spanCount = if (isPortrait) 2 else 4

        binding.recyclerView.apply {
            // Remove old decoration
            removeItemDecoration(itemDecoration)

            // Add new decoration with updated span count
            itemDecoration =
                GridSpacingDecoration(
                    spanCount,
                    spanCount,
                    false
                )
            gridLayoutManager.spanCount = spanCount
            addItemDecoration(itemDecoration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity means fragments in the same activity share one
        // MediaPickerViewModel instance.
        viewModel = activity?.run {
            ViewModelProvider(
                this, MediaPickerViewModelFactory(
                    activity!!.application
                )
            )[MediaPickerViewModel::class.java]
        }
    }
}
