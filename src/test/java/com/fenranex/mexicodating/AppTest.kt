package com.fenranex.mexicodating

import android.os.Looper
import com.parse.Parse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Base of the tests: each one gets a new Application, so Parse is torn down after it. Also talks to
 * the backend stand-in with the master key, as its admin would.
 */
abstract class AppTest {

    @After
    fun destroyParse() {
        Parse::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(null)
    }

    /** Idles the main looper until the condition holds */
    fun awaitOnMainLooper(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    fun backend(method: String, path: String, body: JSONObject? = null): JSONObject {
        val connection = URL("http://localhost:1337/parse/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Parse-Application-Id", "mexicodating")
        connection.setRequestProperty("X-Parse-Master-Key", "mexicodating-master-key")
        connection.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    fun backendQuery(className: String, where: JSONObject) =
        backend("GET", "classes/$className?where=" + URLEncoder.encode(where.toString(), "UTF-8")).getJSONArray("results")

    fun pointer(className: String, objectId: String): JSONObject =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId)
}
