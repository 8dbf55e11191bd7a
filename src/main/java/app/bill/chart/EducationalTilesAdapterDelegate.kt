/*
 * Binds list rows whose item is a ModuleData into a card that shows a dashboard tile image above a
 * nested vertical list of legend cells. onCreateViewHolder inflates the card and gives every
 * holder the one lazily built module. onBindViewHolder stores that card's views in the module,
 * loads the dashboard image, sets up the nested list, and then attaches a new
 * EducationalTilesAdapter over the dashboard's tiles. The nested adapter fills each legend cell
 * from one DashboardTile, and only the read-more label gets a working tagged click listener.
 */
package app.bill.chart

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing2.DashboardTiles
import app.gallery.TaggedClickListener
import app.misc.CursorCountMapper
import app.util2.ViewUtils
import app.util3.requireNonNullArgs
import com.pelnelio.sdgeemr.R
import imageloader.ImageLoader
import view.decoration.SpacingDecoration

class EducationalTilesAdapterDelegate(
    val clickCallback: EducationalTileClickCallback,
) : AdapterDelegate<Any>() {
    /**
     * The lazy value is created on the first onCreateViewHolder call, and every holder after that
     * gets the same instance, so the module's view fields always belong to whichever holder was
     * bound last.
     */
    private val moduleLazy = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        // The cast throws ClassCastException when items is not a List, and an out-of-range
        // position throws from the get call.
        requireNotNull(items as List<*>)
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>,
    ) {
        requireNonNullArgs(
            items as List<*>, "items",
            holder, "holder",
            payloads, "payloads"
        )
        // This cast holds only because the adapter routes a position here after isForViewType
        // matched a ModuleData at that position.
        val data = items[position] as MyAdapterDelegateModule.ModuleData

        (holder as EducationalTileViewHolder).apply {
            val onEducationTileClick: EducationalTileClickCallback = clickCallback

            // These lookups run on every bind because the module is shared between holders;
            // without them, the fields would still point at another row's views.
            this.module.legendsList = itemView.findViewById(R.id.rcvLegendsList)
            this.module.tileImage = itemView.findViewById(R.id.tmgEducationalTileImage)

            val dashboard = data.data
            // The !! throws if the cell layout has no view with this id.
            ImageLoader.instance.loadImage(Uri.parse(dashboard.mobileImage), this.module.tileImage!!, defaultImage = 3)

            // The legends list view is only configured once per holder; its adapter is set on every bind.
            // The flag is set before setup, so if setup throws, the item still counts as loaded.
            data.isDataLoadedOnUI = true
            // A list that already has a layout manager has been set up on an earlier bind, so the
            // spacing decoration is added only once; adding it again would stack the spacing.
            if (this.module.legendsList?.layoutManager == null) {
                this.module.legendsList?.setHasFixedSize(true)
                this.module.legendsList?.setLayoutManager(
                    LinearLayoutManager(
                        this.module.legendsList?.context
                    ))
                this.module.legendsList?.let { l -> l.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
                // The dimension is converted to whole pixels by toInt, which truncates, so a value
                // of 8.75 becomes 8.
                this.module.legendsList?.addItemDecoration(SpacingDecoration(CursorCountMapper
                    .getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))
            }
            // Each bind installs a fresh adapter over the current tiles, so a recycled card never
            // shows the previous row's tiles. The context!! throws when legendsList is null.
            this.module.legendsList?.setAdapter(
                MyAdapterDelegateModule.EducationalTilesAdapter(
                    this.module.legendsList?.context!!,
                    dashboard.tiles, onEducationTileClick
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return EducationalTileViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.educational_tiles_adapter_delegate_cell, parent, false),
            moduleLazy.value
        )
    }

    class EducationalTileViewHolder(
        view: View,
        val module: MyAdapterDelegateModule,
    ) : BaseViewHolder(view)

    class MyAdapterDelegateModule() : app.adapter.ViewModule() {
        var legendsList: RecyclerView? = null
        var tileImage: AppCompatImageView? = null

        /**
         * isDataLoadedOnUI starts false and is set to true the first time the item is bound.
         */
        data class ModuleData(var data: DashboardTiles, var isDataLoadedOnUI: Boolean = false) : DelegateItem

        /**
         * A null items list is allowed and gives a count of zero, so no cells are bound.
         */
        class EducationalTilesAdapter(
            context: Context,
            private val items: ArrayList<DashboardTiles.DashboardTile>?,
            private val clickCallback: EducationalTileClickCallback,
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val inflater = LayoutInflater.from(context)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = inflater.inflate(R.layout.educational_tiles_list_cell_item, parent, false)
                return EducationalCellViewHolder(v)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val cell = holder as EducationalCellViewHolder
                // The !! cannot fail here, because getItemCount returns zero for a null list and
                // no position is then bound.
                val educationModule = items!![position]
                ViewUtils.setUnderline(cell.readMore!!)
                ImageLoader.instance.loadImage(Uri.parse(educationModule.thumbnail), cell.image!!, defaultImage = 3)
                cell.providerName!!.text = educationModule.tileImage

                // Both branches set both visibilities because a recycled cell keeps what the
                // previous tile left: a badge tile shows the logo image and hides the name text,
                // and any other tile does the reverse.
                if(educationModule.showCcaBadge) {
                    cell.descriptionImage?.let { ViewUtils.show(it) }
                    cell.description?.let { ViewUtils.hide(it) }
                    ImageLoader.instance.loadImage(Uri.parse(educationModule.logo), cell.descriptionImage!!, defaultImage = 3)
                } else {
                    cell.descriptionImage?.let { ViewUtils.hide(it) }
                    cell.description?.let { ViewUtils.show(it) }
                    cell.description!!.text = educationModule.name
                }

                cell.legendColor!!.setBackgroundColor(educationModule.color)
                cell.detailMessage!!.text = educationModule.description
                // An empty listener makes the whole row take taps without any effect, so only the
                // read-more label acts on a click.
                cell.itemView.setOnClickListener { }
                cell.readMore!!.setOnClickListener(TaggedClickListener(cell, educationModule, 4))
            }

            override fun getItemCount(): Int {
                return items?.size ?: 0
            }

            class EducationalCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                companion object {
                    const val defaultType = 0
                }

                /**
                 * The fields are nullable because findViewById returns null for an id the layout
                 * lacks, and the bind code dereferences most of them with !!.
                 */
                val image: AppCompatImageView?
                val providerName: TextView?
                val description: TextView?
                val descriptionImage: AppCompatImageView?
                val legendColor: View?
                val readMore: TextView?
                val detailMessage: TextView?

                init {
                    image = itemView.findViewById(R.id.imgEducationalImage)
                    providerName = itemView.findViewById(R.id.txtProviderName)
                    description = itemView.findViewById(R.id.txtDescription)
                    descriptionImage = itemView.findViewById(R.id.imgDescriptionImage)
                    legendColor = itemView.findViewById(R.id.tvLegendColor)
                    readMore = itemView.findViewById(R.id.txtReadMore)
                    detailMessage = itemView.findViewById(R.id.txtEducationalTileDetailMessage)
                }
            }

        }
    }

    /**
     * The interface has no members; the delegate only passes it through to each nested adapter.
     */
    interface EducationalTileClickCallback
}
