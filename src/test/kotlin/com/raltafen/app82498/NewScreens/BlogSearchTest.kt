/*
 * Drives the blog search screen against the stub: a blank keyword is submitted first, then "wool",
 * and the list must hold only the matching post after exactly one posts request. Tapping that
 * post's image then starts WebViewActivity with the post's title as slug. Setup restores the state
 * Splash saves with splashed and resets HomeFragment's static clickInProgress, so a value left in
 * that flag does not carry into this test.
 */
package com.raltafen.app82498.NewScreens

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.Home.postTitles
import com.raltafen.app82498.NewScreens.Fragments.BlogSearchReplacementActivity
import com.raltafen.app82498.R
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
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class BlogSearchTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend(); splashed(); HomeFragment.clickInProgress = false }
    @After fun down() = server.stop()

    @Test
    fun aSubmittedKeywordListsTheMatchingPostsAndOneOpensInTheWebView() {
        val screen = Robolectric.buildActivity(BlogSearchReplacementActivity::class.java).setup().get()
        val field = screen.findViewById<EditText>(R.id.blogSearchEditText)
        val list = screen.findViewById<RecyclerView>(R.id.blogSearchList)
        // Two spaces count as empty: the request log checked below holds only the wool search, so
        // the blank submit sent nothing.
        field.setText("  ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        field.setText("wool")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { list.childCount > 0 }
        assertEquals(listOf("How to wash wool"), postTitles(list))
        assertEquals(listOf("GET /posts?search=wool"), server.requests().filter { it.startsWith("GET /posts") })

        // The click target is the row's image, not the whole row.
        list.getChildAt(0).findViewById<View>(R.id.blogImage).performClick()
        val post = nextStarted(screen)
        assertEquals(WebViewActivity::class.java.name, post.component!!.className)
        assertEquals("How to wash wool", post.getBundleExtra("extra")!!.getString("slug"))
    }
}
