package com.fenranex.mexicodating.libs

import android.support.design.widget.Snackbar
import android.view.View

/**
 * Builds the app's snackbars.
 */
object SnackbarHelper {

    /** A long snackbar with the text on the view, shown at once when show is true */
    fun createSimpleSnackbar(view: View?, text: String, show: Boolean): Snackbar? {
        val snackbar = view?.let { Snackbar.make(it, text, Snackbar.LENGTH_LONG) }
        if (show) {
            snackbar?.show()
        }
        return snackbar
    }
}
