package com.fenranex.mexicodating.libs

import android.util.Log

/**
 * Writes the app's errors to the log.
 */
object Logger {
    private const val TAG = "mexicodating"

    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
