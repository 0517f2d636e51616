/*
 * Finds the activity class from the package's launch intent, so the screen that starts follows the
 * manifest rather than a fixed class. It then draws that activity's decor view into a bitmap of
 * the same size.
 */
package com.fenranex.mexicodating

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher does, under Robolectric, and saves its window to
 * target/login-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start : AppTest() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        val activityClass = Class.forName(launcher.component!!.className).asSubclass(android.app.Activity::class.java)
        // visible() attaches and lays out the window; without it the decor view can have zero
        // size, and createBitmap rejects zero width.
        val activity = Robolectric.buildActivity(activityClass, Intent(launcher)).setup().visible().get()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument 100 is ignored; target/ must already exist
        // under the working directory, or outputStream throws.
        File("target/login-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activityClass.simpleName}; its window is in target/login-screen.png")
    }
}
