/*
 * Gives each subclass adapter one LayoutInflater, built from the context passed at construction.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

abstract class InflaterAdapter<T : RecyclerView.ViewHolder>(val context: Context) : RecyclerView.Adapter<T>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
}
