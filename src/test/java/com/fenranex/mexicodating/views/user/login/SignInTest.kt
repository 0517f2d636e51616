/*
 * Drives a Facebook sign-in from LoginActivity: signIn taps the button, takes the ACTION_LOGIN
 * request that LoginManager started for a result, and feeds a chosen result back. The success test
 * prepares backend rows first, then follows the sign-in through to MainActivity, the device
 * installation, the stored conversation and the open socket. The failure test checks that a
 * cancelled sign-in and one with no token both leave the user on the login screen.
 */
package com.fenranex.mexicodating.views.user.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.login.LoginManager
import com.fenranex.mexicodating.AppTest
import com.fenranex.mexicodating.R
import com.fenranex.mexicodating.base.Application
import com.fenranex.mexicodating.base.SocketDataSource
import com.fenranex.mexicodating.views.MainActivity
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.UUID

/**
 * Signing in with Facebook from the login screen, against the backend stand-in; the test plays
 * Facebook's sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    /**
     * The type extra must be forwarded to MainActivity after a successful sign-in.
     */
    private val activity = Robolectric.buildActivity(
        LoginActivity::class.java,
        Intent(Intent.ACTION_MAIN).putExtra("type", LoginActivity.TYPE_OPEN_MY_PROFILE_FROM_LOGIN)
    ).setup().get()

    /**
     * A random id makes the backend user created here distinct in each run.
     */
    private val facebookId = UUID.randomUUID().toString()

    /** Taps the Facebook button and answers the sign-in request with that result */
    private fun signIn(resultCode: Int, result: Intent) {
        activity.findViewById<View>(R.id.facebook_login_button_relative_layout).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginManager.ACTION_LOGIN, request.intent.action)
        // Delivers the result as if the sign-in screen had returned it to the activity.
        shadowOf(activity).receiveResult(request.intent, resultCode, result)
    }

    @Test
    fun signInOpensMainActivityAndSetsUpTheDevice() {
        val packageWhere = JSONObject().put("androidIdentifier", activity.packageName)
        // Reuses the App and Portal rows for this package when they exist, and creates them only
        // when missing.
        val ids = listOf("App", "Portal").map { className ->
            backendQuery(className, packageWhere).optJSONObject(0)?.getString("objectId")
                ?: backend("POST", "classes/$className", packageWhere).getString("objectId")
        }
        // The stored token t1 differs from the t2 that sign-in returns; the Facebook id is the
        // same.
        val userId = backend(
            "POST", "users",
            JSONObject().put("authData", JSONObject().put("facebook", JSONObject().put("id", facebookId).put("access_token", "t1")))
        ).getString("objectId")
        val conversationId = backend(
            "POST", "classes/Conversation",
            JSONObject().put("users", JSONArray().put(pointer("_User", userId))).put("lastMessage", "Hola")
        ).getString("objectId")

        // With RESULT_OK and both extras, LoginManager calls onSuccess with an AccessToken for t2
        // and facebookId.
        signIn(Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t2").putExtra(LoginManager.EXTRA_USER_ID, facebookId))
        awaitOnMainLooper { activity.isFinishing }

        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking checks that all three flags are set and ignores any others.
        assertEquals(flags, main.flags and flags)
        assertEquals(LoginActivity.TYPE_OPEN_MY_PROFILE_FROM_LOGIN, main.getStringExtra("type"))
        assertTrue(main.getBooleanExtra(LoginActivity.CAME_FROM_LOGIN, false))

        val installationWhere = JSONObject().put("app", pointer("App", ids[0])).put("portal", pointer("Portal", ids[1]))
        // Waits for an _Installation row that points at both the App row and the Portal row found
        // above.
        awaitOnMainLooper { backendQuery("_Installation", installationWhere).length() > 0 }
        val conversations = Application.getInstance().database.conversationDao()
        awaitOnMainLooper {
            // findSingle errors until the conversation is stored, so the error is mapped to false
            // and the check is polled.
            conversations.findSingle(conversationId).subscribeOn(Schedulers.io()).map { true }.onErrorReturnItem(false).blockingGet()
        }
        assertEquals("Hola", conversations.findSingle(conversationId).subscribeOn(Schedulers.io()).blockingGet().lastMessage)
        awaitOnMainLooper { SocketDataSource.getInstance().socket?.isOpen == true }
    }

    @Test
    fun failedSignInShowsTheErrorAndStaysOnLogin() {
        // The test relies on these settings to make the facebook_sign_up log line appear.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // RESULT_CANCELED leads to onCancel; RESULT_OK with no access token leads to onError. Both
        // must show the same snackbar.
        for ((resultCode, result) in listOf(
            Activity.RESULT_CANCELED to Intent(),
            Activity.RESULT_OK to Intent().putExtra(LoginManager.EXTRA_USER_ID, facebookId)
        )) {
            // Cleared so that the log check sees only this round's lines.
            ShadowLog.clear()
            signIn(resultCode, result)
            shadowOf(activity.mainLooper).idle()
            assertEquals(
                activity.getString(R.string.an_error_has_occurred),
                activity.findViewById<TextView>(android.support.design.R.id.snackbar_text).text.toString()
            )
            assertTrue(ShadowLog.getLogs().any { it.msg.contains("facebook_sign_up") })
            assertFalse(activity.isFinishing)
            // the last activity started is the sign-in request, not MainActivity
            assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).nextStartedActivity.action)
        }
    }
}
