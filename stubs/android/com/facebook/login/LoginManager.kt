/*
 * Stand-in for Facebook's sign-in (com.facebook.login, not served by any registry here): the real
 * facebook-core gives CallbackManager, FacebookCallback and AccessToken. logInWithReadPermissions
 * asks for the sign-in with an activity result; whoever plays Facebook answers it with a token and
 * a user id, which come back through CallbackManager to the registered callback.
 */
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl

class LoginManager private constructor() {

    private val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).registerCallback(requestCode) { resultCode, data ->
            val token = data?.getStringExtra(EXTRA_ACCESS_TOKEN)
            val userId = data?.getStringExtra(EXTRA_USER_ID)
            when {
                resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
                token == null || userId == null -> callback.onError(FacebookException("No access token in the login result"))
                else -> callback.onSuccess(
                    LoginResult(
                        AccessToken(
                            token, FacebookSdk.getApplicationId(), userId,
                            data.getStringArrayListExtra(EXTRA_PERMISSIONS), null, null, null, null, null
                        )
                    )
                )
            }
            true
        }
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val intent = Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions))
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val ACTION_LOGIN = "com.facebook.login.LOGIN"
        const val EXTRA_PERMISSIONS = "permissions"
        const val EXTRA_ACCESS_TOKEN = "access_token"
        const val EXTRA_USER_ID = "user_id"

        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
