/*
 * Presents filter options in a RecyclerView and keeps selectedItems in step with taps. In
 * multiple-choice mode, the "All Category Selected" entry acts as a select-all toggle. The
 * arguments supply the mode, the options and the initial selection, and onViewCreated reads them
 * before building OptionItemAdapter over the same list objects, so changes made in onItemSelected
 * appear after notifyDataSetChanged. The back icon and the done button both go through click
 * dispatchers with code 13.
 */
package app.messages

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.OptionItemAdapter
import app.click.BaseFragment
import app.click.ClickDispatcher2
import app.click.ToolbarBinder
import base.ToolbarClickListener
import app.click.ToolbarData
import com.pelnelio.sdgeemr.R
import app.layout.binding.ImageListBinding
import view.decoration.SpacingDecoration
import app.selection.CancelListener
import app.selection.FilterListener
import app.selection.ItemSelectListener
import app.selection.ListItem
import ui.getDimensionValue
import app.util2.SessionUtils

class MessageFilterDialogFragment : BaseFragment(), ItemSelectListener {

    var filterListener: ItemSelectListener? = null
    var filterCallback: CancelListener? = null
    /** filterCallback under the name the dispatcher's cancel branch calls. */
    val filterAdapterDelegate: CancelListener? get() = filterCallback

    /** Told the chosen filters (multiple choice); set by app.click.ClickDispatcher 12. */
    var selectionListener: FilterListener? = null
    /** filterCallback under the name app.click.ClickDispatcher 12 sets. */
    var selectionHandler: CancelListener?
        get() = filterCallback
        set(value) {
            filterCallback = value
        }

    var binding: ImageListBinding? = null
    private  var recyclerView: RecyclerView? = null
    private lateinit var itemAdapter: OptionItemAdapter
    private var optionItems: ArrayList<ListItem> = ArrayList()
    /**
     * Shared with the adapter. It is replaced by the argument list in onViewCreated, which must
     * happen before the adapter is built.
     */
    var selectedItems: ArrayList<ListItem> = ArrayList()
    /**
     * Stays true until the arguments say otherwise.
     */
    var multiChoice: Boolean = true

    companion object {
        const val defaultItemCount: Int = 0
    }

    /** The done button's confirmation: the choice is kept and the dialog closes (listeners are told by the caller). */
    fun confirmSelection() {
        dismiss()
    }

    override fun onItemSelected(item: ListItem) {

        // A tap on an already selected item deselects it only in multiple-choice mode; in
        // single-choice mode it changes nothing.
        if (selectedItems.contains(item)) {

            if (multiChoice) {
                // Deselecting the all entry clears every option, the entry itself included.
                if(item.title.equals("All Category Selected")){
                    for(item in optionItems){
                        selectedItems.remove(item)
                    }
                }else {
                    var isAllCategoryPresent = false
                    var position = -1
                    // Deselecting any other item also drops the all entry. Example: with 5 options
                    // (the all entry plus 4) all selected, tapping one regular item removes the
                    // all entry and that item, leaving 3 selected.
                    if (selectedItems.size > 1) {
                        for (i in selectedItems.indices) {
                            if (selectedItems[i].title == "All Category Selected") {
                                isAllCategoryPresent = true
                                position = i
                            }
                        }
                        if (isAllCategoryPresent)
                            selectedItems.removeAt(position)
                    }
                    selectedItems.remove(item)



                }

            }

        } else {
            // Single selected item
            if (!multiChoice) {
                // In single-choice mode, the new pick replaces any earlier one.
                selectedItems.clear()
            }

            // Selecting the all entry selects every option, itself included.
            if(item.title.equals("All Category Selected")){
                selectedItems.clear()
                for(item in optionItems){
                    selectedItems.add(item)
                }
            }else{
                selectedItems.add(item)
            }

            // When only one option is still unselected after the add, the all entry is added.
            // Example: with 5 options, picking the 4th regular item gives size 4, which equals 5 -
            // 1, so the all entry joins.
            if(selectedItems.size == optionItems.size -1 ){
                for(item in optionItems){
                    if(item.title.equals("All Category Selected"))
                        selectedItems.add(item)
                }
            }


        }

        // The adapter reads selectedItems directly, so a full refresh redraws every check state.
        itemAdapter.notifyDataSetChanged()


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_message_item_selection_dialog,
            container,
            false
        ).apply {
            binding = ImageListBinding.bindImageList(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, the mode stays multiple choice and both lists stay empty.
        arguments?.let {
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            optionItems = it.getParcelableArrayList("extra_option_items") ?: ArrayList()
            selectedItems = it.getParcelableArrayList("extra_selected_items") ?: ArrayList()
        }

        val data = ToolbarData().apply {
            setLeftIcon(
                getString(R.string.sdge_icon_back),
                ToolbarClickListener(this@MessageFilterDialogFragment, 13),
                1,
                SessionUtils.getStringResource(R.string.ML_GO_BACK)
            )
            setCenterHeader(SessionUtils.getStringRes(R.string.ML_FILTER_ALL_CATEGORY))
            setToolbarAccessibility(SessionUtils.getStringRes(R.string.ML_Filter))
            setMargin()
        }
        // Draws the toolbar into this view; the context must be an Activity for the cast to
        // succeed.
        ToolbarBinder.applyToolbarToView(
            (context as Activity),
            data,
            view
        )

        recyclerView = view.findViewById(R.id.rvMessageFilterItem)
        val linearLayoutManager = LinearLayoutManager(context)


        recyclerView?.layoutManager = linearLayoutManager
        itemAdapter =
            OptionItemAdapter(optionItems, selectedItems, this@MessageFilterDialogFragment , multiChoice)
        // Adds 16dp of spacing between rows.
        recyclerView?.addItemDecoration(
            SpacingDecoration(
                getDimensionValue(R.dimen.margin_16dp).toInt()
            )
        )
        recyclerView?.adapter = itemAdapter

        val button: Button? = view.findViewById(R.id.btnDone)
        // Uses the same code 13 as the back icon.
        button?.setOnClickListener(ClickDispatcher2(this@MessageFilterDialogFragment, 13))

    }




}
