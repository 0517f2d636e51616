/*
 * Runs the sign-in screen: a four-page tutorial pager with bullet indicators, a Facebook sign-in
 * button, a bottom sheet that offers email sign-in, and a disclaimer with tappable links. Facebook
 * sign-in goes through FacebookLoginVanilla. Its outcome comes back through successCallback, and
 * it needs onActivityResult to pass results on to it. On success, openMainActivity reconnects the
 * socket, updates the device installation in the background, logs a registration event, and
 * replaces the task with MainActivity. It passes along the extras this screen was opened with. The
 * companion's starters open this screen with a "type" extra naming the entry point, and that extra
 * ends up at MainActivity.
 */
package com.fenranex.mexicodating.views.user.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.CoordinatorLayout
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.appevents.AppEventsConstants
import com.parse.ParseException
import com.robohorse.pagerbullet.PagerBullet
import com.fenranex.mexicodating.R
import com.fenranex.mexicodating.base.Analytics
import com.fenranex.mexicodating.base.Application
import com.fenranex.mexicodating.base.BaseActivity
import com.fenranex.mexicodating.base.SocketDataSource
import com.fenranex.mexicodating.interfaces.SuccessCallback
import com.fenranex.mexicodating.libs.DialogHelper
import com.fenranex.mexicodating.libs.Logger
import com.fenranex.mexicodating.libs.SnackbarHelper
import com.fenranex.mexicodating.libs.ViewHelper
import com.fenranex.mexicodating.libs.form.bottomsheetdialog.OptionBottomSheetDialogItem
import com.fenranex.mexicodating.libs.form.bottomsheetdialog.OptionsBottomSheetDialogAdapter
import com.fenranex.mexicodating.libs.form.bottomsheetdialog.OptionsBottomSheetDialogFragment
import com.fenranex.mexicodating.libs.tabs.TabsViewPagerAdapter
import com.fenranex.mexicodating.listeners.NewMessageListener
import com.fenranex.mexicodating.models.App
import com.fenranex.mexicodating.models.Installation
import com.fenranex.mexicodating.models.UserInfo
import com.fenranex.mexicodating.views.MainActivity
import com.fenranex.mexicodating.views.user.login.email.EmailLoginActivity
import com.fenranex.mexicodating.views.user.login.facebook.FacebookLoginVanilla
import com.fenranex.mexicodating.views.user.login.tutorial.LoginTutorialFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginActivity : BaseActivity() {

    /**
     * Parent view for the error snackbar. It is set in onCreate, so it is null before then.
     */
    private var coordinatorLayout: CoordinatorLayout? = null

    /**
     * Created in onCreate after the click listener that uses it. The listener reads it with a safe
     * call and only runs on a tap, so it sees the assigned instance.
     */
    private var facebookLogin: FacebookLoginVanilla? = null

    private var facebookLoginButtonRelativeLayout: RelativeLayout? = null
    private var moreOptionsButtonRelativeLayout: RelativeLayout? = null

    /**
     * Handles the Facebook sign-in outcome. A null exception means success and moves on to
     * openMainActivity. Any other result is tracked as a failed Facebook sign-up, shown as a
     * generic error snackbar, and logged.
     */
    private val successCallback = object : SuccessCallback {
        override fun success(e: ParseException?) {

            if (e == null) {
                openMainActivity()
            } else {
                Analytics.getInstance().trackFacebookSignUp(success = false)
                showErrorSnackbar()
                Logger.error(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android only accepts requestWindowFeature before content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_login)

        setSupportActionBar(findViewById(R.id.toolbar))

        coordinatorLayout = findViewById(R.id.coordinator_layout)

        facebookLoginButtonRelativeLayout = findViewById(R.id.facebook_login_button_relative_layout)
        moreOptionsButtonRelativeLayout = findViewById(R.id.more_options_button_relative_layout)

        facebookLoginButtonRelativeLayout?.setOnClickListener {
            facebookLogin?.login()
        }

        facebookLogin = FacebookLoginVanilla(this)
        facebookLogin?.setSuccessCallback(successCallback)

        // Builds the option list again on every tap. It holds one entry, email, whose id is
        // emailOptionId (5011). The item listener compares against that id, so a new option needs
        // its own id and its own branch here.
        moreOptionsButtonRelativeLayout?.setOnClickListener {

            val options = ArrayList<OptionBottomSheetDialogItem>()

            options.add(
                OptionBottomSheetDialogItem(
                    id = emailOptionId,
                    drawableLeft = R.drawable.ic_email_white_24dp,
                    label = getString(R.string.login_with_email),
                    drawableLeftBackgroundTintRes = R.color.colorEmail
                )
            )

            val fragment = OptionsBottomSheetDialogFragment.newInstance(
                activity, options,
                OptionsBottomSheetDialogAdapter.OnItemClickListener { item ->
                    if (item.id == emailOptionId) {
                        open(EmailLoginActivity::class.java)
                    }
                }
            )

            // The sheet is shown only while the activity isn't finishing, so a tap that lands
            // during teardown does nothing.
            if (!isFinishing) {
                fragment.show(supportFragmentManager, null)
            }
        }

        // The adapter is attached while still empty. updateDataSet fills it further down, and
        // invalidateBullets then redraws the indicators for the pages now present.
        val adapter = TabsViewPagerAdapter(supportFragmentManager)
        val pagerBullet = findViewById<PagerBullet>(R.id.pagerBullet)
        pagerBullet.viewPager.adapter = adapter

        val selectedColor = ViewHelper.getColor(R.color.colorSecondaryText)
        val unSelectedColor = ViewHelper.getColor(R.color.colorButton)

        // The unselected color goes first and the selected color second. Selected bullets use the
        // secondary-text color, and unselected ones use the button color.
        pagerBullet.setIndicatorTintColorScheme(unSelectedColor, selectedColor)

        // Each page pairs a caption string with a preview drawable. Every tab title is an empty
        // string.
        val tabs = ArrayList<TabsViewPagerAdapter.Item>()

        tabs.add(
            TabsViewPagerAdapter.Item(
                LoginTutorialFragment.newInstance(
                    getString(R.string.find_interesting_people_close_to_you),
                    R.drawable.login_preview_001
                ), ""
            )
        )
        tabs.add(
            TabsViewPagerAdapter.Item(
                LoginTutorialFragment.newInstance(
                    getString(R.string.swipe_to_the_right_if_you_like_who_you_see),
                    R.drawable.login_preview_002
                ), ""
            )
        )
        tabs.add(
            TabsViewPagerAdapter.Item(
                LoginTutorialFragment.newInstance(
                    getString(R.string.find_out_if_the_other_person_likes_you_too),
                    R.drawable.login_preview_003
                ), ""
            )
        )
        tabs.add(
            TabsViewPagerAdapter.Item(
                LoginTutorialFragment.newInstance(
                    getString(R.string.chat_with_the_person_you_like_to_know_more),
                    R.drawable.login_preview_004
                ), ""
            )
        )

        adapter.updateDataSet(tabs)

        findViewById<PagerBullet>(R.id.pagerBullet).invalidateBullets()

        // The disclaimer string resource is turned into styled text by disclaimerHtml.
        // LinkMovementMethod is what makes its anchor spans respond to taps.
        findViewById<TextView>(R.id.loginDisclaimerTextView).text =
            disclaimerFromResource(resId = R.string.login_disclaimer)

        findViewById<TextView>(R.id.loginDisclaimerTextView).movementMethod =
            LinkMovementMethod.getInstance()
    }

    /**
     * Results are also passed to facebookLogin, whose sign-in flow returns through this callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookLogin?.onActivityResult(requestCode, resultCode, data)
    }

    private fun showErrorSnackbar() {
        SnackbarHelper.createSimpleSnackbar(
            coordinatorLayout,
            getString(R.string.an_error_has_occurred),
            true
        )
    }

    /**
     * Runs after a successful sign-in. It fires off background work, logs an event, builds the
     * intent to MainActivity, and then closes this screen.
     */
    private fun openMainActivity() {

        SocketDataSource.getInstance().forceConnect()

        // Holds the first stream's value so the final consumer gets both app and portal. flatMap
        // assigns it before the portal value is emitted, so it is set by the time the consumer
        // runs.
        var app: App? = null

        // The app lookup and the portal lookup run one after the other on the io scheduler. The
        // installation is updated and saved on the main thread. Navigation below does not wait for
        // this chain.
        Application.getInstance().appAsync.flatMap {
            app = it
            return@flatMap Application.getInstance().portalAsync
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                Installation.getDeviceInstallation()?.setCurrentInstallation(app!!, it)
                Installation.getDeviceInstallation()?.saveEventually()
            }, Consumer {})

        val intent = Intent(activity, MainActivity::class.java)
        // These flags clear the current task so MainActivity becomes its root and Back doesn't
        // return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // The analytics call is wrapped so that any exception it throws is ignored and navigation
        // still happens.
        try {
            val bundle = Bundle()
            bundle.putString("androidIdentifier", "com.fenranex.mexicodating")
            Application.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle)
        } catch (exception: Exception) {
            // Do nothing
        }

        // Forward the extras this activity was started with
        var bundle = Bundle()
        if (this.intent != null) {
            if (this.intent.extras != null) {
                bundle = this.intent.extras
            }
        }

        // The flag is added to the forwarded extras, next to any "type" and "userInfoId" set by
        // the companion starters.
        bundle.putBoolean(CAME_FROM_LOGIN, true)

        intent.putExtras(bundle)

        // Starts fetching conversations before MainActivity opens.
        NewMessageListener.getInstance().fetchFullConversations()

        // finish is called before startActivity. Both run in this method, and the intent's
        // task-clearing flags decide the final back stack.
        finish()
        startActivity(intent)
    }

    // Turns the {placeholder} markup of the disclaimer into the Facebook button's label and HTML links
    @Suppress("DEPRECATION")
    private fun disclaimerHtml(sourceString: String): Spanned {
        // The specific placeholders are replaced first. The generic brace-to-angle pass then turns
        // any remaining markup into HTML tags. For example, "{terms}Terms{/terms} {b}x{/b}"
        // becomes an anchor to the terms page around "Terms", followed by "<b>x</b>". If the
        // generic pass ran first, "{privacy}" would become an unknown "<privacy>" tag and no link
        // would appear.
        var loginDisclaimer = sourceString
        loginDisclaimer = loginDisclaimer.replace(
            oldValue = "{accept}",
            newValue = getString(R.string.login_with_facebook)
        )
        loginDisclaimer = loginDisclaimer.replace(
            oldValue = "{privacy}",
            newValue = "<a href=\"https://dating-app.example/web/rules/policies\">"
        )
        loginDisclaimer =
            loginDisclaimer.replace(oldValue = "{/privacy}", newValue = "</a>")
        loginDisclaimer = loginDisclaimer.replace(
            oldValue = "{terms}",
            newValue = "<a href=\"https://dating-app.example/web/rules/terms\">"
        )
        loginDisclaimer =
            loginDisclaimer.replace(oldValue = "{/terms}", newValue = "</a>")
        loginDisclaimer = loginDisclaimer.replace(oldValue = "{", newValue = "<")
        loginDisclaimer = loginDisclaimer.replace(oldValue = "}", newValue = ">")
        // On Android N and later, the mode-taking overload is used with legacy mode. Older
        // versions use the one-argument form, whose deprecation warning the annotation suppresses.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(loginDisclaimer, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(loginDisclaimer)
        }
    }

    private fun disclaimerFromResource(@StringRes resId: Int): Spanned {
        return disclaimerHtml(getString(resId))
    }

    /**
     * Keys and entry points that other screens use to open sign-in. The "type" extra records which
     * entry point was used, and it travels to MainActivity through openMainActivity.
     */
    companion object {
        /**
         * Extra key that openMainActivity sets to true on the intent to MainActivity.
         */
        const val CAME_FROM_LOGIN = "cameFromLogin"

        /**
         * Opens sign-in with no "type" extra, so only CAME_FROM_LOGIN is added later.
         */
        fun open(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Values for the "type" extra, one per entry point below. TYPE_OPEN_TOPIC_FROM_LOGIN has
         * no starter in this class.
         */
        const val TYPE_OPEN_USER_PROFILE_FROM_LOGIN = "openUserProfileFromLogin"
        const val TYPE_OPEN_TOPIC_CREATOR_FROM_LOGIN = "openTopicCreatorFromLogin"
        const val TYPE_OPEN_TOPIC_FROM_LOGIN = "openTopicFromLogin"
        const val TYPE_OPEN_DISCOVERY_FROM_LOGIN = "openDiscoveryFromLogin"
        const val TYPE_OPEN_MY_PROFILE_FROM_LOGIN = "openMyProfileFromLogin"
        const val TYPE_OPEN_DISCOVERY_SETTINGS_FROM_LOGIN =
            "openDiscoverySettingsFromLogin"
        const val TYPE_OPEN_NOTIFICATIONS_LIST_FROM_LOGIN =
            "openNotificationsListFromLogin"
        const val TYPE_OPEN_CONVERSATIONS_LIST_FROM_LOGIN =
            "openConversationsListFromLogin"
        const val TYPE_OPEN_CONVERSATIONS_LIST_DISCOVERY_FROM_LOGIN =
            "openConversationsListDiscoveryFromLogin"

        /**
         * Both overloads put the same two extras, the user-profile type and "userInfoId". This one
         * reads the id from userInfo.objectId.
         */
        fun openFromUserProfile(activity: BaseActivity, userInfo: UserInfo) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.apply {
                putExtra("type", TYPE_OPEN_USER_PROFILE_FROM_LOGIN)
                putExtra("userInfoId", userInfo.objectId)
            }
            activity.startActivity(intent)
        }

        fun openFromUserProfile(activity: BaseActivity, userInfoId: String) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.apply {
                putExtra("type", TYPE_OPEN_USER_PROFILE_FROM_LOGIN)
                putExtra("userInfoId", userInfoId)
            }
            activity.startActivity(intent)
        }

        fun openFromTopicCreatorButton(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_TOPIC_CREATOR_FROM_LOGIN)
            activity.startActivity(intent)
        }

        fun openFromDiscoveryButton(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_DISCOVERY_FROM_LOGIN)
            activity.startActivity(intent)
        }

        fun openFromDiscoverySettingsButton(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_DISCOVERY_SETTINGS_FROM_LOGIN)
            activity.startActivity(intent)
        }

        fun openFromMyProfile(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_MY_PROFILE_FROM_LOGIN)
            activity.startActivity(intent)
        }

        /**
         * Uses the discovery-flavoured conversations-list type, which is separate from the one
         * used by the home toolbar icon.
         */
        fun openFromDiscoveryConversationsList(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra(
                "type",
                TYPE_OPEN_CONVERSATIONS_LIST_DISCOVERY_FROM_LOGIN
            )
            activity.startActivity(intent)
        }

        fun openFromHomeToolbarNotificationsIcon(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_NOTIFICATIONS_LIST_FROM_LOGIN)
            activity.startActivity(intent)
        }

        fun openFromHomeToolbarConversationsIcon(activity: BaseActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", TYPE_OPEN_CONVERSATIONS_LIST_FROM_LOGIN)
            activity.startActivity(intent)
        }

        /**
         * Base for the bottom-sheet option ids. Each option adds an offset, so email is 5010 + 1 =
         * 5011.
         */
        private const val defaultId = 5010

        private val emailOptionId = defaultId + 1

        /**
         * Asks the user to sign in first, with Login and Cancel options. The callback runs only
         * when Login is chosen, so the caller decides what happens then, such as calling one of
         * the starters above. Cancel only closes the dialog.
         */
        fun loginFirst(context: BaseActivity, callback: () -> Unit) {
            DialogHelper.showTwoOptionsDialog(
                context = context,
                forceHide = true,
                titleText = context.getString(R.string.login),
                messageText = context.getString(R.string.to_access_this_section_you_have_to_login_in_first),
                optionLabel1 = context.getString(R.string.login_2),
                optionLabel2 = context.getString(android.R.string.cancel),
                listener = object : DialogHelper.OnSimpleTwoOptionsClickListener {
                    override fun onOption1Click() {
                        callback()
                    }

                    override fun onOption2Click() {

                    }
                }
            )
        }
    }
}
