package com.pelnelio.scm.module.switch_account.view

/** The address-verification dialog under the name the verification retry casts to. */
typealias MailingAddressFragment = TwoStepAddressVerificationDialog
