package com.pelnelio.scm.module.switch_account.view

/** The two-step address verification screen: one class, TwoStepAddressVerificationDialog. */
typealias TwoStepAddressVerificationFragment = TwoStepAddressVerificationDialog
