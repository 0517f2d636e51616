package com.fenranex.mexicodating.base

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * Base of the app's screens.
 */
open class BaseActivity : AppCompatActivity() {

    /** This activity, for listeners that need it as a context */
    val activity: BaseActivity
        get() = this

    /** Starts the given activity */
    fun open(activityClass: Class<out Activity>) {
        startActivity(Intent(this, activityClass))
    }
}
