/*
 * Lists the current account's payment methods and opens NewPaymentMethodActivity to edit the one
 * tapped. onViewCreated attaches an empty adapter and asks PaymentViewModel for the cached user's
 * profiles, and each paymentProfilesLiveData emission replaces that adapter. When the edit screen
 * returns RESULT_OK, onActivityResult records the outcome in resultUpdated and
 * updatedPaymentMethod. onResume then shows a snackbar for it, fetches the list again and clears
 * the flag, so each result is reported only once.
 */
package com.pelnelio.scm.module.payment_method.view

import app.payment.list.PaymentMethodAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.chart.DispatchClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ContactLayoutBinding
import app.model2.PaymentMethod
import app.payment3.PaymentViewModel
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.util2.SnackbarHelper
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import app.misc.CursorCountMapper.getDimensionValue as getDimenSpace
import view.decoration.SpacingDecoration

class ManagePaymentMethodFragment : BaseFragment2(), PaymentMethodAdapter.PaymentSelectionListener {

    private lateinit var binding: ContactLayoutBinding
    private var resultUpdated = false
    private var updatedPaymentMethod: PaymentMethod? = null
    lateinit var paymentMethodViewModel: PaymentViewModel

    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        // Opens the edit screen with the tapped method and FOR_UPDATE true; the answer arrives in
        // onActivityResult.
        val context = requireContext()
        val bundle = Bundle().apply {
            putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
            putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
        }
        val intent = Intent(context, NewPaymentMethodActivity::class.java)
        intent.putExtras(bundle)

        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does not check requestCode, so any RESULT_OK result counts. If the returned extras lack
        // the method, updatedPaymentMethod becomes null, which onResume reports as a removal.
        if (resultCode == Activity.RESULT_OK) {
            updatedPaymentMethod = data?.extras?.getParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA")
            resultUpdated = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_manage_payment_method, container, false)
        val view = rootView.findViewById<SCMButton>(R.id.btnAddNewPaymentMethod)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.btnAddNewPaymentMethod)))
        val coordinatorLayout = rootView as CoordinatorLayout
        val view2 = rootView.findViewById<RecyclerView>(R.id.rcvPaymentMethod)
            ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rcvPaymentMethod)))

        // The root layout is passed twice; the second use is the container the snackbars attach
        // to.
        binding = ContactLayoutBinding(coordinatorLayout, view, coordinatorLayout, view2)
        return coordinatorLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(
                DispatchClickListener(this, view, 1)
        )

        val linearLayoutManager = LinearLayoutManager(getContext())

        val rcvPaymentMethod = view.findViewById<RecyclerView>(R.id.rcvPaymentMethod)
        rcvPaymentMethod?.layoutManager = linearLayoutManager

        val dp16 = getDimenSpace(R.dimen.margin_16dp).toInt()
        rcvPaymentMethod?.addItemDecoration(SpacingDecoration(dp16))

        // Falls back to the activity only when the list view was not found.
        val context = rcvPaymentMethod?.context ?: requireActivity()

        // Empty until the account's payment methods come back (observeViewModel).
        val paymentMethods = ArrayList<PaymentMethod>()

        val adapter = PaymentMethodAdapter(
            context = context,
            items = paymentMethods,
            selectedMethod = null,
            selectionListener = this,
            radioMode = false,
            addAccountListener = null
        )

        rcvPaymentMethod?.adapter = adapter
        // The account's payment methods, as ChoosePaymentMethodFragment (which opens this screen)
        // loaded them for the cached user.
        paymentMethodViewModel.fetchPaymentProfiles(SharedAccountHolder.cachedAccount!!.userId)
    }

    override fun observeViewModel() {
        paymentMethodViewModel.paymentProfilesLiveData.observe(this) {
            // Each emission swaps in a new adapter rather than updating the empty one from
            // onViewCreated. requireContext() throws if the fragment is detached when data
            // arrives.
            view?.findViewById<RecyclerView>(R.id.rcvPaymentMethod)?.adapter = PaymentMethodAdapter(
                context = requireContext(),
                items = it,
                selectedMethod = null,
                selectionListener = this,
                radioMode = false,
                addAccountListener = null
            )
        }
    }

    override fun initViewModel() {
        paymentMethodViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar("Payment Methods")
    }

    override fun onResume() {
        super.onResume()

        if (resultUpdated) {
            // A null method after RESULT_OK is reported as a removal.
            if (updatedPaymentMethod != null) {
                // Payment Method added or updated.
                SnackbarHelper.showView(
                    binding.container,
                    "Payment Method added or updated."
                )
            } else {
                // Payment Method removed.
                SnackbarHelper.showView(
                    binding.container,
                    "Payment Method removed."
                )
            }

            // The list is fetched again so that it shows the edit; the new data arrives through
            // the observer in observeViewModel.
            paymentMethodViewModel.fetchPaymentProfiles(SharedAccountHolder.cachedAccount!!.userId)

            // Cleared after handling, so later resumes without a new result do nothing.
            resultUpdated = false
        }
    }

    companion object {
        const val ZERO = 0
    }
}
