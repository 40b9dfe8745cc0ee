package com.raltafen.app82498

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.raltafen.app82498.Login.activity.Splash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README: `mvn -B test -Dtest=AppStart`): starts the stub backend, launches the manifest's
 * launcher activity under Robolectric, follows the screens it opens, then prints the screen that is showing with
 * its visible texts and writes a screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = startBackend()
        try {
            var shown: Activity = Robolectric.buildActivity(Splash::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
            while (true) {
                var next: Intent? = null
                runCatching { idleUntil(5000) { shadowOf(shown).peekNextStartedActivity() != null } }
                    .onSuccess { next = shadowOf(shown).nextStartedActivity }
                if (next == null || next!!.component == null) break
                shown = launch(next!!)
            }
            val root = shown.window.decorView
            println("SHOWING: " + shown.javaClass.name)
            shownTexts(root).forEach { println("  " + it) }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREENSHOT: target/start-screen.png")
        } finally {
            server.stop()
        }
    }
}
