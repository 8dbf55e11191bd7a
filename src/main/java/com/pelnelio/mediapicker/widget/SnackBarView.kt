/*
 * Builds a message text and an OK button in code and starts hidden. show sets the text, wires the
 * button and slides the bar up. Hiding happens through the dispatcher on the button, which also
 * clears isShowing.
 */
package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.ui.ClickDispatcher

/**
 * The media picker's message bar: a text and one action. It slides in from the bottom; the action
 * slides it out (app.ui.ClickDispatcher 0) and then runs the caller's listener.
 */
class SnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    private val actionButton = Button(context)

    /** Whether the bar is shown; cleared as soon as the action starts hiding it. */
    var isShowing: Boolean = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        actionButton.setText(android.R.string.ok)
        // GONE takes no layout space until the first show.
        visibility = View.GONE
    }

    /** Shows the message textRes; the action hides the bar, then calls listener. */
    fun show(textRes: Int, listener: View.OnClickListener) {
        messageView.setText(textRes)
        // The dispatcher gets this bar as well as the listener, so it can hide the bar before
        // calling the listener.
        actionButton.setOnClickListener(ClickDispatcher(this, listener, 0))
        visibility = View.VISIBLE
        // Starts one bar height below its place and animates up over 200 ms; a bar not yet laid
        // out has height 0 and appears without sliding.
        translationY = height.toFloat()
        alpha = 1f
        ViewCompat.animate(this).translationY(0f).setDuration(200L)
        isShowing = true
    }
}
