/*
 * Checks BlogCategoryListActivity, a multi-level list of blog categories built from the stub's
 * flat blog_categories list, where each entry names its parent. Group rows drill down in place and
 * update the breadcrumbs, and each category tap, group or leaf, also starts BlogActivity with a
 * "blogs" bundle naming that category. A second opening is served from the Room cache. Tests add
 * rows with addCategory before the screen opens, so the first fetch already contains them.
 */
package com.raltafen.app82498.Home

import android.content.Intent
import android.os.Bundle
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.BlogCategoryListActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.breadcrumbs.krumbsview.KrumbsView
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.splashed
import com.raltafen.app82498.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class BlogCategoryListTest {
    private lateinit var server: StubServer

    @Before fun up() { server = startBackend(); splashed() }
    @After fun down() = server.stop()

    /**
     * The screen reads only a label from its "categories" bundle.
     */
    private fun open(): BlogCategoryListActivity = Robolectric.buildActivity(BlogCategoryListActivity::class.java,
        Intent().putExtra("categories", Bundle().apply { putString(Constants.SECTION_NAME_LABEL, "Blog") })).setup().get()

    @Test
    fun aCategoryTapOpensBlogActivityAndAGroupAlsoDrillsDown() {
        // Wool (45) goes under category 43 and Felting (46) under Wool, adding two levels below an
        // existing category.
        server.addCategory("blog_categories", 45, "Wool", 43)
        server.addCategory("blog_categories", 46, "Felting", 45)
        val screen = open()
        val list = screen.categoryList()
        assertEquals(listOf("News", "Guides", "Uncategorized"), list.awaitRows())

        list.tap("Guides")
        // single() asserts that exactly one activity was started, so the tap on Guides opens
        // BlogActivity once while the list also drills down.
        val blog = startedFrom(screen).single()
        assertEquals(BlogActivity::class.java.name, blog.component!!.className)
        val extra = blog.getBundleExtra("blogs")!!
        assertEquals("Guides", extra.getString(Constants.SECTION_NAME))
        assertEquals("Guides", extra.getString(Constants.SECTION_NAME_LABEL))
        assertEquals("42", extra.getString(Constants.CATEGORIES_ID))
        // The default passed to getBoolean is true, so reading false proves STICKY was written as
        // false.
        assertFalse(extra.getBoolean(Constants.STICKY, true))
        assertEquals(listOf("Care tips"), list.rows())
        // The crumbs show a fixed first entry and the current group only.
        assertEquals(listOf("Categories", "Guides"), screen.crumbs())
        // Care tips holds Wool, so these two taps drill to Wool's child Felting; each tap also
        // queues a BlogActivity start.
        list.tap("Care tips")
        list.tap("Wool")
        assertEquals(listOf("Felting"), list.rows())
        assertEquals(listOf("Categories", "Wool"), screen.crumbs())

        // The first crumb returns the list to its roots.
        screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).getChildAt(0).performClick()
        assertEquals(listOf("News", "Guides", "Uncategorized"), list.rows())
        list.tap("News")
        // startedFrom drains what is left after the single() above: Care tips 43, Wool 45 and News
        // 41, one start per tap in tap order.
        assertEquals(listOf("43", "45", "41"), startedFrom(screen).map { it.getBundleExtra("blogs")!!.getString(Constants.CATEGORIES_ID) })
    }

    @Test
    fun reopensFromTheRoomCacheWithoutARequest() {
        // The first opening fetches the roots once from the stub.
        val roots = open().categoryList().awaitRows()
        assertEquals(listOf("GET /blog-categories"), server.requests().filter { it.contains("/blog-categories") })
        // The second opening shows the same rows straight away, without awaitRows, and sends no
        // new request.
        assertEquals(roots, open().categoryList().rows())
        assertEquals(1, server.requests().count { it.contains("/blog-categories") })
    }
}
