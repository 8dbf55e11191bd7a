/*
 * Gives typed access to the views of the edit mailing address layout, looking each one up by id
 * under root every time a property is read rather than caching it. Four nested block classes wrap
 * the standard, PO box, military and foreign address sections; each block is created fresh on
 * access around its section's view. The alias properties return the same blocks under other names.
 * inflate creates the view unattached and adds it to the parent itself when asked, while bind only
 * wraps an existing view.
 */
package com.pelnelio.sdgeemr.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout edit_mailing_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class EditMailingFragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Looked up on every read with no caching; if the id is not under root, the non-null type
     * makes the read throw.
     */
    val eltSelectAccounts: ExSCMEditText
        get() = root.findViewById(R.id.eltSelectAccounts)

    val eltAddressType: ExSCMEditText
        get() = root.findViewById(R.id.eltAddressType)

    /**
     * The included block llStandardAddressLayout.
     */
    class LlStandardAddressLayoutBlock(val root: View) {
        /** The section's root view, under the name the address-type radio listener uses. */
        val rootView: View get() = root
        // The same view as rootView: the section root itself, not a child looked up by id.
        val addressFieldsLayout: View get() = root
        val stdELTAddressLine1: ExSCMEditText
            get() = root.findViewById(R.id.stdELTAddressLine1)

        val stdELTAddressLine2: ExSCMEditText
            get() = root.findViewById(R.id.stdELTAddressLine2)

        val stdELTAddressLineOptional: ExSCMEditText
            get() = root.findViewById(R.id.stdELTAddressLineOptional)

        val stdELTCity: ExSCMEditText
            get() = root.findViewById(R.id.stdELTCity)

        val stdELTState: ExSCMEditText
            get() = root.findViewById(R.id.stdELTState)

        val stdELTZipCode: ExSCMEditText
            get() = root.findViewById(R.id.stdELTZipCode)
    }

    /**
     * Each read wraps a fresh block around the section view, so code that touches many fields can
     * keep one block in a local variable.
     */
    val llStandardAddressLayout: LlStandardAddressLayoutBlock
        get() = LlStandardAddressLayoutBlock(root.findViewById(R.id.llStandardAddressLayout))

    /**
     * The included block llPOBOXAddressLayout.
     */
    class LlPOBOXAddressLayoutBlock(val root: View) {
        /** The section's root view, under the name the address-type radio listener uses. */
        val rootView: View get() = root
        val poELTPOBOX: ExSCMEditText
            get() = root.findViewById(R.id.poELTPOBOX)

        val poELTAddressLine2: ExSCMEditText
            get() = root.findViewById(R.id.poELTAddressLine2)

        val poELTCity: ExSCMEditText
            get() = root.findViewById(R.id.poELTCity)

        val poELTState: ExSCMEditText
            get() = root.findViewById(R.id.poELTState)

        val poELTZipCode: ExSCMEditText
            get() = root.findViewById(R.id.poELTZipCode)
    }

    val llPOBOXAddressLayout: LlPOBOXAddressLayoutBlock
        get() = LlPOBOXAddressLayoutBlock(root.findViewById(R.id.llPOBOXAddressLayout))

    /**
     * The included block llMilitaryAddressLayout.
     */
    class LlMilitaryAddressLayoutBlock(val root: View) {
        /** The section's root view, under the name the address-type radio listener uses. */
        val rootView: View get() = root
        val mlELTAddressLine1: ExSCMEditText
            get() = root.findViewById(R.id.mlELTAddressLine1)

        val mlELTAddressLine2: ExSCMEditText
            get() = root.findViewById(R.id.mlELTAddressLine2)

        val mlELTAPOERODPO: ExSCMEditText
            get() = root.findViewById(R.id.mlELTAPOERODPO)

        val mlELTAEAPAA: ExSCMEditText
            get() = root.findViewById(R.id.mlELTAEAPAA)

        val mlELTZipCode: ExSCMEditText
            get() = root.findViewById(R.id.mlELTZipCode)
    }

    val llMilitaryAddressLayout: LlMilitaryAddressLayoutBlock
        get() = LlMilitaryAddressLayoutBlock(root.findViewById(R.id.llMilitaryAddressLayout))

    /**
     * The included block llForeignAddressLayout.
     */
    class LlForeignAddressLayoutBlock(val root: View) {
        /** The section's root view, under the name the address-type radio listener uses. */
        val rootView: View get() = root
        val frELTAddressLine1: ExSCMEditText
            get() = root.findViewById(R.id.frELTAddressLine1)

        val frELTAddressLine2: ExSCMEditText
            get() = root.findViewById(R.id.frELTAddressLine2)

        val frELTAddressLineOptional: ExSCMEditText
            get() = root.findViewById(R.id.frELTAddressLineOptional)

        val frELTCountry: ExSCMEditText
            get() = root.findViewById(R.id.frELTCountry)

        val frELTState: ExSCMEditText
            get() = root.findViewById(R.id.frELTState)

        val frELTCity: ExSCMEditText
            get() = root.findViewById(R.id.frELTCity)

        val frELTZipCode: ExSCMEditText
            get() = root.findViewById(R.id.frELTZipCode)
    }

    val llForeignAddressLayout: LlForeignAddressLayoutBlock
        get() = LlForeignAddressLayoutBlock(root.findViewById(R.id.llForeignAddressLayout))

    // The four address sections under the names the address-type radio listener uses.
    val standardLayout get() = llStandardAddressLayout
    val poBoxLayout get() = llPOBOXAddressLayout
    val militaryLayout get() = llMilitaryAddressLayout
    val foreignLayout get() = llForeignAddressLayout
    /**
     * The foreign section's root view itself, rather than its block.
     */
    val foreignSection: View get() = llForeignAddressLayout.root

    val segmentGroup: RadioGroup
        get() = root.findViewById(R.id.segmentGroup)

    val btnSubmit: SCMButton
        get() = root.findViewById(R.id.btnSubmit)

    val btnCancel: SCMButton
        get() = root.findViewById(R.id.btnCancel)

    val chkApplyThisMailingAddress: CheckBox
        get() = root.findViewById(R.id.chkApplyThisMailingAddress)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditMailingFragmentBinding {
            // Without a parent, the inflated root gets no layout params built from a parent.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditMailingFragmentBinding {
            // Always inflated unattached so that inflate returns the layout's own root rather than
            // the parent; the parent still supplies the layout params.
            val view = inflater.inflate(R.layout.edit_mailing_fragment, parent, false)
            if (attachToParent) {
                // A null parent with attachToParent true leaves the view unattached, with no
                // error.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EditMailingFragmentBinding {
            // No view is checked here; a missing id shows up only when its property is read.
            return EditMailingFragmentBinding(view)
        }
    }
}
