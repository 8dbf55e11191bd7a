/*
 * Binds fragment_dorri_nex: a header images include, a card grid, an empty-state block and a
 * progress bar. The card grid and the empty state are wrapped in small block classes whose views
 * are found under the block's own root. Reads therefore go two lookups deep: first the block's
 * include id under the fragment root, then the child id under that block. Grid rows come back as
 * RowBlock, which carries only its root. Every getter builds a new wrapper or repeats its lookup;
 * nothing is cached.
 */
package app.layout.binding

import databinding.IncludeCCAHeaderImagesLayoutBinding
import com.pelnelio.scm.application.widget.SCMTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_dorri_nex: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentDorriNexBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The header binding comes from IncludeCCAHeaderImagesLayoutBinding.bind, which is handed the
     * included view found under root.
     */
    val includeCCAHeaderImagesLayout: IncludeCCAHeaderImagesLayoutBinding
        get() = IncludeCCAHeaderImagesLayoutBinding.bind(root.findViewById(R.id.includeCCAHeaderImagesLayout))

    /**
     * The included block cardGrid.
     */
    /**
     * A row of the card grid, used through its root.
     */
    class RowBlock(val root: View)

    /**
     * Child ids such as addressText are resolved under the grid's root, not the fragment root, so
     * a view with the same id elsewhere in the fragment is never picked up.
     */
    class CardGridBlock(val root: View) {
        val addressText: SCMTextView
            get() = root.findViewById(R.id.addressText)

        val resendConfirmation: SCMTextView
            get() = root.findViewById(R.id.resendConfirmation)

        val unEnrollSection: LinearLayout
            get() = root.findViewById(R.id.unEnrollSection)

        val enrollStatus: SCMTextView
            get() = root.findViewById(R.id.enrollStatus)

        val activeSection: LinearLayout
            get() = root.findViewById(R.id.activeSection)

        // Each of first through fourth wraps a new RowBlock, so two reads give two wrappers over
        // the same row view.
        val first: RowBlock
            get() = RowBlock(root.findViewById(R.id.first))

        val second: RowBlock
            get() = RowBlock(root.findViewById(R.id.second))

        val third: RowBlock
            get() = RowBlock(root.findViewById(R.id.third))

        val fourth: RowBlock
            get() = RowBlock(root.findViewById(R.id.fourth))

        val editButton: SCMTextView
            get() = root.findViewById(R.id.editButton)

        val unEnrollButton: SCMTextView
            get() = root.findViewById(R.id.unEnrollButton)
    }

    val cardGrid: CardGridBlock
        get() = CardGridBlock(root.findViewById(R.id.cardGrid))

    /**
     * The included block emptyState.
     */
    class EmptyStateBlock(val root: View) {

    }

    /**
     * The block exposes only root, since EmptyStateBlock declares no child fields.
     */
    val emptyState: EmptyStateBlock
        get() = EmptyStateBlock(root.findViewById(R.id.emptyState))

    val progressBar: ProgressBar
        get() = root.findViewById(R.id.progressBar)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDorriNexBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDorriNexBinding {
            val view = inflater.inflate(R.layout.fragment_dorri_nex, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentDorriNexBinding {
            return FragmentDorriNexBinding(view)
        }
    }
}
