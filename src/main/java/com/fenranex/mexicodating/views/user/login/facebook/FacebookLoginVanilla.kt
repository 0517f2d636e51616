/*
 * Runs the Facebook login and then a Parse login with the resulting token, reporting one outcome
 * to a SuccessCallback. The constructor registers a callback with LoginManager. The owning
 * activity must call login and must forward its onActivityResult here, or that callback never
 * fires. On success the token becomes Parse auth data, and the Parse result is passed to finish on
 * the UI thread. Cancel and error go to finish directly.
 */
package com.fenranex.mexicodating.views.user.login.facebook

import android.content.Intent
import bolts.Task
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fenranex.mexicodating.base.BaseActivity
import com.fenranex.mexicodating.interfaces.SuccessCallback
import com.parse.ParseException
import com.parse.ParseUser

/**
 * Signs in with Facebook, then with that token to Parse.
 */
class FacebookLoginVanilla(private val activity: BaseActivity) {

    private val callbackManager = CallbackManager.Factory.create()

    private var successCallback: SuccessCallback? = null

    /**
     * The callback is registered on LoginManager's shared instance, tied to this object's callback
     * manager.
     */
    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = logInToParse(result.accessToken)

            // A cancel is reported as a ParseException with OTHER_CAUSE, so the callback never
            // sees a cancel as a success.
            override fun onCancel() = finish(ParseException(ParseException.OTHER_CAUSE, "Facebook login cancelled"))

            override fun onError(error: FacebookException) = finish(ParseException(error))
        })
    }

    fun setSuccessCallback(callback: SuccessCallback) {
        successCallback = callback
    }

    fun login() {
        // The result arrives through the activity's onActivityResult, not from this call.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun logInToParse(token: AccessToken) {
        // The expiration is sent as ISO-8601 instant text.
        val authData = mapOf(
            "id" to token.userId,
            "access_token" to token.token,
            "expiration_date" to token.expires.toInstant().toString()
        )
        // Continuing on the UI executor makes the callback run on the main thread. An error that
        // is not a ParseException is wrapped in one, and success passes null.
        ParseUser.logInWithInBackground("facebook", authData).continueWith({ task ->
            finish(task.error?.let { it as? ParseException ?: ParseException(it) })
        }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * With no callback set, the outcome is dropped.
     */
    private fun finish(e: ParseException?) {
        successCallback?.success(e)
    }
}
