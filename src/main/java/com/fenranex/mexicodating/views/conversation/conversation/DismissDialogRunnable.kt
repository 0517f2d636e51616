/*
 * Lets a progress dialog's dismissal be passed anywhere a Runnable is accepted.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import android.app.ProgressDialog

/**
 * Dismiss dialog runnable.
 */
class DismissDialogRunnable(private val dialog: ProgressDialog) : Runnable {

    override fun run() {
        dialog.dismiss()
    }
}
