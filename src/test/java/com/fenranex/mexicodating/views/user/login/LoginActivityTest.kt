/*
 * Builds LoginActivity under Robolectric and checks its tutorial pager and bullets, its disclaimer
 * links, the more-options sheet, its static openers and the loginFirst dialog. Taps are followed
 * by idling the main looper, so posted dialog and navigation work completes before assertions.
 */
package com.fenranex.mexicodating.views.user.login

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.fenranex.mexicodating.AppTest
import com.fenranex.mexicodating.R
import com.fenranex.mexicodating.models.UserInfo
import com.fenranex.mexicodating.views.user.login.email.EmailLoginActivity
import com.parse.ParseObject
import com.robohorse.pagerbullet.PagerBullet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AppTest() {

    /**
     * Built again for each test method; setup() runs create, start, resume and visible.
     */
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun opensWithTutorialBulletsAndDisclaimerLinks() {
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertNotNull(activity.supportActionBar)

        val pagerBullet = activity.findViewById<PagerBullet>(R.id.pagerBullet)
        assertEquals(4, pagerBullet.viewPager.adapter!!.count)
        // Child 1 is the bullet row, which PagerBullet adds after its ViewPager.
        val bullets = pagerBullet.getChildAt(1) as ViewGroup
        assertEquals(4, bullets.childCount)
        // Page 0 is current, so bullet 0 takes the selected tint and bullets 1 to 3 share the
        // unselected one; the test compares 0 with 1 and 1 with 3.
        val colors = (0 until 4).map { (bullets.getChildAt(it).background as GradientDrawable).color!!.defaultColor }
        assertNotEquals(colors[0], colors[1])
        assertEquals(colors[1], colors[3])

        val disclaimer = activity.findViewById<TextView>(R.id.loginDisclaimerTextView)
        assertTrue(disclaimer.text.startsWith("By tapping “Login with Facebook” you accept"))
        val links = (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, URLSpan::class.java)
        // Only the last path segment of each link is compared, so the host of the URLs does not
        // matter.
        assertEquals(listOf("terms", "policies"), links.map { it.url.substringAfterLast('/') })
        assertTrue(disclaimer.movementMethod is LinkMovementMethod)
    }

    @Test
    fun moreOptionsOpensEmailLogin() {
        activity.findViewById<View>(R.id.more_options_button_relative_layout).performClick()
        // Idling lets the bottom sheet be shown before ShadowDialog is asked for it.
        shadowOf(activity.mainLooper).idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The first child of design_bottom_sheet is the options list, which must hold a single
        // item, email login.
        val options = sheet.findViewById<ViewGroup>(android.support.design.R.id.design_bottom_sheet).getChildAt(0) as RecyclerView
        assertEquals(1, options.adapter!!.itemCount)
        val item = options.getChildAt(0)
        assertEquals(activity.getString(R.string.login_with_email), item.findViewById<TextView>(R.id.labelTextView).text)

        item.performClick()
        shadowOf(activity.mainLooper).idle()
        assertFalse(sheet.isShowing)
        // The item's click must both dismiss the sheet and start EmailLoginActivity.
        assertEquals(EmailLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun companionOpenersPassTheirType() {
        // createWithoutData makes an object carrying only its id, which the opener must pass on as
        // the userInfoId extra.
        LoginActivity.openFromUserProfile(activity, ParseObject.createWithoutData(UserInfo::class.java, "user1"))
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, profile.component!!.className)
        assertEquals(LoginActivity.TYPE_OPEN_USER_PROFILE_FROM_LOGIN, profile.getStringExtra("type"))
        assertEquals("user1", profile.getStringExtra("userInfoId"))

        LoginActivity.openFromHomeToolbarConversationsIcon(activity)
        assertEquals(
            LoginActivity.TYPE_OPEN_CONVERSATIONS_LIST_FROM_LOGIN,
            shadowOf(activity).nextStartedActivity.getStringExtra("type")
        )
    }

    @Test
    fun loginFirstRunsTheCallbackOnLoginOnly() {
        var calls = 0
        // As in the conversation dialog test, the callback must run only once over both buttons,
        // and the dialog must close after either one.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            LoginActivity.loginFirst(activity) { calls++ }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(button).performClick()
            shadowOf(activity.mainLooper).idle()
            assertFalse(dialog.isShowing)
        }
        assertEquals(1, calls)
    }
}
