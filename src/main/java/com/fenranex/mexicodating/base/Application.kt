/*
 * Starts the app's services once per process and hands them to the rest of the code through a
 * static instance. onCreate stores that instance, registers the Parse model subclasses,
 * initialises Parse from string resources, starts the Facebook SDK and its event logger, and
 * builds the Room database. Each lateinit property stays unset until onCreate has run. appAsync
 * and portalAsync share one query helper, which finds the backend row whose androidIdentifier
 * equals this package's name.
 */
package com.fenranex.mexicodating.base

import android.arch.persistence.room.Room
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.fenranex.mexicodating.R
import com.fenranex.mexicodating.models.App
import com.fenranex.mexicodating.models.Installation
import com.fenranex.mexicodating.models.Portal
import com.fenranex.mexicodating.models.UserInfo
import com.fenranex.mexicodating.models.room.AppDatabase
import com.parse.Parse
import com.parse.ParseObject
import com.parse.ParseQuery
import io.reactivex.Single

/**
 * The app's Application: sets up Parse, the Facebook SDK and the local database.
 */
open class Application : android.app.Application() {

    lateinit var facebookLogger: AppEventsLogger
        private set

    lateinit var database: AppDatabase
        private set

    /** The backend's App row of this app, found by its package name */
    val appAsync: Single<App>
        get() = findByAndroidIdentifier(App::class.java)

    /** The backend's Portal row of this app, found by its package name */
    val portalAsync: Single<Portal>
        get() = findByAndroidIdentifier(Portal::class.java)

    override fun onCreate() {
        super.onCreate()
        // Set first, so that getInstance works for any code that the later steps of onCreate
        // reach.
        instance = this

        // These subclasses are registered before Parse.initialize, so that queries of these
        // classes yield the Kotlin types.
        ParseObject.registerSubclass(App::class.java)
        ParseObject.registerSubclass(Portal::class.java)
        ParseObject.registerSubclass(UserInfo::class.java)
        ParseObject.registerSubclass(Installation::class.java)
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build()
        )

        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        facebookLogger = AppEventsLogger.newLogger(this)

        database = Room.databaseBuilder(this, AppDatabase::class.java, "mexicodating.db").build()
    }

    /**
     * Nothing runs until a subscription, and each subscription runs the query again on the
     * subscribing thread. first throws a ParseException when no row matches, and the Single
     * delivers it as its error.
     */
    private fun <T : ParseObject> findByAndroidIdentifier(type: Class<T>): Single<T> = Single.fromCallable {
        ParseQuery.getQuery(type).whereEqualTo("androidIdentifier", packageName).first
    }

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: Application

        fun getInstance(): Application = instance
    }
}
