/*
 * Checks BlogActivity against a local stub server. Opened with the "blogs" bundle its callers
 * pass, it lists either one category's posts or the sticky posts, and tapping a post's image opens
 * WebViewActivity with that post's data. Each test gets a fresh server and runs splashed() first.
 * It also resets HomeFragment.clickInProgress, a static flag the dashboard tests treat as a tap
 * guard, so a value left by another test does not carry over.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.nextStarted
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BlogActivityTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend(); splashed(); HomeFragment.clickInProgress = false }
    @After fun down() = server.stop()

    /** Opened with the "blogs" bundle its callers give; returns it once the posts are listed. */
    private fun open(blogs: Bundle): BlogActivity {
        // setup() drives the activity to resumed, so its fetch starts before the wait below.
        val screen = Robolectric.buildActivity(BlogActivity::class.java, Intent().putExtra("blogs", blogs)).setup().get()
        // Posts arrive asynchronously; the screen is returned only once at least one row is laid
        // out.
        idleUntil { screen.findViewById<RecyclerView>(R.id.blogList).childCount > 0 }
        return screen
    }

    @Test
    fun listsThePostsOfItsCategoryFromTheStubAndAPostOpensInTheWebView() {
        val screen = open(Bundle().apply {
            putString(Constants.SECTION_NAME, "Guides"); putString(Constants.SECTION_NAME_LABEL, "Guides")
            putString(Constants.CATEGORIES_ID, "42"); putBoolean(Constants.STICKY, false)
        })
        // The action bar title is the section's label.
        assertEquals("Guides", screen.supportActionBar!!.title)
        assertEquals(listOf("How to wash wool", "Choosing a belt", "Gift ideas"), postTitles(screen.findViewById(R.id.blogList)))
        // Exactly one request for category 42, so the list is not fetched twice on opening.
        assertEquals(1, server.requests().count { it.startsWith("GET /posts?categories=42") })

        // The tap target is the post's image view, not the whole row.
        screen.findViewById<RecyclerView>(R.id.blogList).getChildAt(0).findViewById<View>(R.id.blogImage).performClick()
        val post = nextStarted(screen)
        assertEquals(WebViewActivity::class.java.name, post.component!!.className)
        val extra = post.getBundleExtra("extra")!!
        assertEquals("Blog", extra.getString("type"))
        assertEquals("How to wash wool", extra.getString("slug"))
        // The post body is passed as raw HTML for the web view to render.
        assertEquals("<p>Cold water, no spin.</p>", extra.getString("body"))
    }

    @Test
    fun theStickySectionListsTheStickyPosts() {
        val screen = open(Bundle().apply {
            // The sticky section carries no category id; STICKY true alone selects the sticky
            // posts.
            putString(Constants.SECTION_NAME, "sticky_blogs"); putString(Constants.SECTION_NAME_LABEL, "News"); putBoolean(Constants.STICKY, true)
        })
        // The titles appear in the order the stub returns them.
        assertEquals(listOf("Summer collection", "Welcome to Demo Store"), postTitles(screen.findViewById(R.id.blogList)))
    }
}
