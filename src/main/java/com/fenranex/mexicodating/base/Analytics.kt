package com.fenranex.mexicodating.base

import android.os.Bundle

/**
 * Tracks the app's own events through the Facebook app events logger.
 */
class Analytics private constructor() {

    fun trackFacebookSignUp(success: Boolean) {
        val bundle = Bundle()
        bundle.putString("success", success.toString())
        Application.getInstance().facebookLogger.logEvent("facebook_sign_up", bundle)
    }

    companion object {
        private val instance = Analytics()

        fun getInstance(): Analytics = instance
    }
}
