/*
 * Lists service addresses in a RecyclerView, one row per entry of addressList, and each row shows
 * only the full address text. Tapping a row passes that row's ServiceAddress to the listener. When
 * the listener is null, taps are ignored.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R
import app.flags.ServiceAddress

class OptionListAdapter(context: Context?, private val addressList: ArrayList<ServiceAddress>, val listener: OnOptionSelectedListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkView: View = view.findViewById(R.id.rlCheckView)
        val subtitleView: TextView = view.findViewById(R.id.tvSubtitle)
        val titleView: TextView = view.findViewById(R.id.tvOptionTitle)

        companion object {
            const val VIEW_TYPE: Int = 0
        }
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(o: ServiceAddress)
    }

    /**
     * The cast is unchecked, so onCreateViewHolder must keep returning OptionViewHolder. The title
     * and check views are hidden again on every bind, so a recycled row never shows them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as OptionViewHolder

        val m = addressList[position]
        h.subtitleView.text = m.fullAddress
        h.checkView.visibility = View.GONE
        h.titleView.visibility = View.GONE

        // The click listener is set again on every bind, so a recycled row always reports the item
        // at its current position and not the one it was first bound to.
        h.itemView.setOnClickListener { listener?.onOptionSelected(m) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.option_item_view, parent, false)
        return OptionViewHolder(v)
    }

    override fun getItemCount(): Int {
        return addressList.size
    }
}
