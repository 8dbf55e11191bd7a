/*
 * Adapts the preference dialogs' toolbar calls by filling in the arguments those calls leave out.
 */
package app.notification.preferences

import android.app.Activity
import android.view.View
import app.click.ToolbarBinder
import app.click.ToolbarData

/** QuietHourFragment under the name the quiet-hour switch casts to. */
typealias QuietHourDialog = QuietHourFragment

// The toolbar calls of the preference dialogs, under the argument names they use.

fun ToolbarData.setLeftIcon(iconText: String, clickListener: View.OnClickListener?, padding: Int, accessibilityText: String): ToolbarData =
    setLeftIcon(iconText, clickListener, padding, accessibilityText)

/**
 * The toolbar label is marked important for accessibility, so screen readers announce it.
 */
fun ToolbarData.setToolbarAccessibility(label: String): ToolbarData =
    setToolbarAccessibility(label, View.IMPORTANT_FOR_ACCESSIBILITY_YES)

/**
 * The centre header is marked not important for accessibility, so screen readers skip the header's
 * own text.
 */
fun ToolbarData.setCenterHeader(text: String): ToolbarData =
    setCenterHeader(text, View.IMPORTANT_FOR_ACCESSIBILITY_NO)

fun ToolbarBinder.applyToolbarToView(activity: Activity, data: ToolbarData, rootView: View) =
    applyToolbarToView(activity, data, rootView)
