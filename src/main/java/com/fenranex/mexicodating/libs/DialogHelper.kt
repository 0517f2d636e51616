package com.fenranex.mexicodating.libs

import android.content.Context
import android.support.v7.app.AlertDialog

/**
 * Builds the app's dialogs.
 */
object DialogHelper {

    interface OnSimpleTwoOptionsClickListener {
        fun onOption1Click()
        fun onOption2Click()
    }

    /**
     * Shows a dialog with two buttons. With forceHide the dialog can also be cancelled by back or
     * a tap outside it.
     */
    fun showTwoOptionsDialog(
        context: Context,
        forceHide: Boolean,
        titleText: String,
        messageText: String,
        optionLabel1: String,
        optionLabel2: String,
        listener: OnSimpleTwoOptionsClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(titleText)
        .setMessage(messageText)
        .setCancelable(forceHide)
        .setPositiveButton(optionLabel1) { _, _ -> listener.onOption1Click() }
        .setNegativeButton(optionLabel2) { _, _ -> listener.onOption2Click() }
        .show()
}
