package com.raltafen.app82498

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltafen.app82498.Home.activity.ApplicationLoader
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Login.activity.Splash
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/**
 * Starts the stub backend on the port of the app's own api_base_url setting, gives the device its id and
 * signature, and drops the app's static state that outlives Robolectric's per-test application.
 */
fun startBackend(): StubServer {
    val app = RuntimeEnvironment.getApplication()
    AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    ApplicationLoader.menuArray.clear()
    HomeActivity.dashData.clear()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0123"))
    return StubServer.start(URI(app.getString(R.string.api_base_url)).port)
}

/** Runs the main looper (and its clock) until [done] holds: Ion answers on its own threads, then posts here. */
fun idleUntil(timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Runs Splash against the stub as the app starts it (it saves the client and the store); returns the intent it starts. */
fun splashed(): Intent = nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())

/** GET <api_base_url><path> from the stub as the app's client "demo-client". */
fun stubGet(path: String): String {
    val c = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path).openConnection() as HttpURLConnection
    c.setRequestProperty(Const.AMSCLIENTID, "demo-client")
    c.setRequestProperty(Const.AMSCLIENTSECRET, "demo-secret")
    return c.inputStream.use { it.reader().readText() }
}

/** The intent [from] starts next, after the main looper has run until it starts one. */
fun nextStarted(from: Activity, timeoutMs: Long = 20000): Intent {
    idleUntil(timeoutMs) { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).nextStartedActivity
}

/** Creates, starts and resumes the activity that [intent] names. */
fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()

/** The texts of every shown TextView under [view]. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
