/*
 * Binds the profile screen's root and its RecyclerView, looking the list up once at bind time.
 */
package com.pelnelio.sdgeemr.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout my_profile_fragment: the profile list.
 */
class MyProfileFragmentBinding private constructor(
    val root: View,
    val rcvMyAccount: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyProfileFragmentBinding {
            // attachToParent goes straight to the inflater, which returns the parent instead of
            // the new layout when it is true; bind then wraps whatever view came back.
            val view = inflater.inflate(R.layout.my_profile_fragment, parent, attachToParent)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MyProfileFragmentBinding {
            return MyProfileFragmentBinding(view, view.findViewById(R.id.rcvMyAccount))
        }
    }
}
