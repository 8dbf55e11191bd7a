/*
 * Builds a bottom sheet in code with a header, a search field that starts hidden, and a list of
 * service accounts, and lets callers swap the listed accounts and close the sheet. showAccounts
 * writes through the lateinit binding, so it may be called only after onCreateView; accounts
 * assigned earlier are shown by onViewCreated. Each showAccounts call installs a new adapter over
 * the given list, so the rows show the last list passed.
 */
package com.pelnelio.scm.module.switch_account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import serviceaccount.ServiceAccount

/**
 * Bottom sheet that lists the user's service accounts for switching. Level 1 shows the account list;
 * deeper levels (search) hide it, and going back from level 2 shows the list again
 * (app.observers.ClickDispatcher 22). After a switch the listener is told and the sheet closes
 * (app.network2.ClickDispatcher).
 */
class SwitchAccountFragment : BottomSheetDialogFragment() {

    /** Told when the user has switched to another account. */
    interface AccountSwitchInterface {
        fun onAccountSwitched()
    }

    /** The sheet's views: a header, the search field (shown on the search level) and the list. */
    class Binding(val root: View, val headerView: View, val searchInput: ExSCMEditText, val recyclerView: RecyclerView)

    var listener: AccountSwitchInterface? = null

    /** 1 = account list; higher levels are the search pages. */
    var pageLevel = 1

    /** The accounts listed on level 1. */
    var accounts: ArrayList<ServiceAccount> = ArrayList()

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val header = TextView(context)
        val search = ExSCMEditText(context, null)
        // Hidden because the sheet opens on level 1, which is the account list.
        search.visibility = View.GONE
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        root.addView(header)
        root.addView(search)
        root.addView(list)
        binding = Binding(root, header, search, list)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows accounts assigned before the view existed; an empty list leaves the RecyclerView
        // empty.
        showAccounts(accounts)
    }

    /** Shows these accounts in the list, one row per account (nickname or address, and number). */
    fun showAccounts(list: ArrayList<ServiceAccount>) {
        // The list is kept by reference, so accounts and the adapter's items are the same object.
        accounts = list
        binding.recyclerView.adapter = AccountRowAdapter(list)
    }

    /** Closes the sheet. */
    fun closeSheet() {
        dismiss()
    }

    /** Closes the sheet once the switch has been reported (the name the switch click calls). */
    fun y() = closeSheet()

    private class AccountRowAdapter(val items: ArrayList<ServiceAccount>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val account = items[position]
            // ifBlank falls back to the address when the nickname is empty or only spaces; for
            // example, a nickname of " " puts the address on the first line and the account number
            // on the second.
            val title = account.nickName.ifBlank { account.address }
            (holder.itemView as TextView).text = title + "\n" + account.accountNumber
        }

        override fun getItemCount(): Int = items.size
    }
}
