package com.fenranex.mexicodating.models

import com.parse.ParseClassName
import com.parse.ParseInstallation

/**
 * This device's installation on the backend, tied to the app and portal it runs.
 */
@ParseClassName("_Installation")
class Installation : ParseInstallation() {

    fun setCurrentInstallation(app: App, portal: Portal) {
        put("app", app)
        put("portal", portal)
    }

    companion object {
        fun getDeviceInstallation(): Installation? = getCurrentInstallation() as? Installation
    }
}
