/*
 * Outage helpers: an extension property giving the portal base address, a builder of web-view
 * arguments, and a cluster dialog. In the dialog, a row tap both closes the dialog and hands on
 * the outage.
 */
package com.pelnelio.scm.module.outage.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.OutageListAdapter
import app.model4.Outage
import app.util2.ModuleRouter
import app.util2.SessionUtils
import com.google.maps.android.clustering.Cluster
import outage.adapter.OutageListAdapterDelegate

/**
 * Base address of the self-service portal, whose pages (outage landing page, plan and prepare)
 * the outage map opens in a web view; the portal pages of links.AppConstants stand under it.
 */
val SessionUtils.Helpers.baseUrl: String
    get() = "https://utility-dev3.selfservice.example/ssa-portal/"

/** Arguments of a web view module: its title and the page to load. */
fun ModuleRouter.getWebViewBundle(title: String, url: String): Bundle = Bundle().apply {
    // Both keys go into a fresh Bundle, so the arguments carry nothing else.
    putString("webViewTitle", title)
    putString("webViewUrl", url)
}

/**
 * Lists the outages of a tapped cluster in a dialog (rows of OutageListAdapter); choosing one
 * closes the dialog and hands the outage to onSelected.
 */
fun Context.showOutagesDialog(cluster: Cluster<Outage>, onSelected: (Outage) -> Unit) {
    val list = RecyclerView(this)
    list.layoutManager = LinearLayoutManager(this)
    // The dialog is created before the adapter so that the click listener below can close it.
    val dialog = AlertDialog.Builder(this).setView(list).create()
    list.adapter = OutageListAdapter(this, cluster, object : OutageListAdapterDelegate.OnItemClickListener {
        override fun onItemClick(data: Outage) {
            // The dialog is dismissed first, so onSelected runs after the dialog has been asked to
            // close.
            dialog.dismiss()
            onSelected(data)
        }
    }, true)
    dialog.show()
}
