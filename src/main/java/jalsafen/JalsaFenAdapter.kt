/*
 * Binds a list of JalsaFenData to cards showing a title, a subtitle and an image loaded from
 * imageUrl, plus an underlined read-more link. Tapping the link navigates to the detail screen and
 * passes that row's JalsaFenData as the argument.
 */
package jalsafen

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import imageloading.ImageLoaderImpl
import waystosavemodel.JalsaFenData

class JalsaFenAdapter(
        val context: Context,
        val jalsaFenDataList: ArrayList<JalsaFenData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the adapter's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return jalsaFenDataList.size
    }

    inner class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.lblTitle)
        val subTitleView = itemView.findViewById<TextView>(R.id.tvSubTitle)
        /**
         * These lookups may return null, but onBindViewHolder dereferences them with !!, so the
         * row layout must contain tvReadMore and icon.
         */
        val readMoreView: TextView? = itemView.findViewById(R.id.tvReadMore)
        val iconView: AppCompatImageView? = itemView.findViewById(R.id.icon)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CellViewHolder).apply {
            ViewUtils.setUnderline(readMoreView!!)
            titleView.text = jalsaFenDataList[position].title
            subTitleView.text = jalsaFenDataList[position].subTitle
            ImageLoaderImpl.loadImage(Uri.parse(jalsaFenDataList[position].imageUrl), iconView!!)
            // The listener is replaced on every bind, so it reads the entry at the position this
            // holder was last bound to.
            readMoreView.setOnClickListener { view ->
                val action = JalsaFenFragmentDirections
                        .actionJalsaFenFragmentToJalsaFenDetailFragment(jalsaFenDataList[position])
                view.findNavController().navigate(action)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.jalsafen_cell_item, parent, false)
        return CellViewHolder(view)
    }

}
