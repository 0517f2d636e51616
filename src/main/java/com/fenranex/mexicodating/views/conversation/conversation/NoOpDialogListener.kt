/*
 * Supplies a do-nothing click handler, used for ConfirmDialogBuilder's cancel button.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import android.content.DialogInterface

/**
 * No-op click listener
 */
object NoOpDialogListener {

    fun onDialogClick(ignored: DialogInterface) {
        // Noop
    }
}
