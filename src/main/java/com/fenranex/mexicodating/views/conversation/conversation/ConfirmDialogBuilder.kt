package com.fenranex.mexicodating.views.conversation.conversation

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

/**
 * Creates a confirm dialog builder that adds a positive button and a negative one. The positive
 * must call the provided action
 */
class ConfirmDialogBuilder(private val action: () -> Unit) {

    fun buildDialog(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton(android.R.string.yes) {
            action()
        }

        // Cancel does nothing beyond the dialog's own dismissal; only the positive button runs the
        // action.
        builder.negativeButton(android.R.string.cancel, NoOpDialogListener::onDialogClick)
    }
}
