package com.fenranex.mexicodating

import android.Manifest
import com.fenranex.mexicodating.base.Application
import org.robolectric.Shadows.shadowOf

/**
 * The app's Application with its manifest's permissions granted first, as an install would.
 */
class TestApplication : Application() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        super.onCreate()
    }
}
