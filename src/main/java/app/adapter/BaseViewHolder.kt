/*
 * Open ViewHolder base shared by holders such as ModuleViewHolder; it adds nothing of its own.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
