/*
 * Tests the product and blog category fragments inside their replacement activities and as
 * HomeActivity's category tab. addCategory extends the stub's category trees before a screen
 * starts, so drill-downs reach deeper levels. Taps go through tap, rows are read with rows or
 * awaitRows, and the breadcrumb with crumbs. Leaf and blog-category opens are checked through the
 * intents that startedFrom records. home holds the intent returned by splashed and is used to
 * start HomeActivity.
 */
package com.raltafen.app82498.NewScreens

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raltafen.app82498.Home.activity.BlogActivity
import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.Home.addCategory
import com.raltafen.app82498.Home.awaitRows
import com.raltafen.app82498.Home.categoryList
import com.raltafen.app82498.Home.crumbs
import com.raltafen.app82498.Home.rows
import com.raltafen.app82498.Home.startedFrom
import com.raltafen.app82498.Home.tap
import com.raltafen.app82498.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.raltafen.app82498.NewScreens.Fragments.ProductCategoryReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.launch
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

/** The category fragments as Home's tab and inside the replacement activities the dashboard's view-all starts. */
@RunWith(RobolectricTestRunner::class)
class CategoryFragmentsTest {
    private lateinit var server: StubServer

    private lateinit var home: Intent

    @Before fun up() { server = startBackend(); home = splashed() }
    @After fun down() = server.stop()

    /** The bundle RecyclerViewDataAdapter's view-all gives. */
    private fun viewAll(label: String) = Bundle().apply {
        // Three entries: the label shown in the toolbar, a section name, and iv_back "yes".
        putString(Constants.SECTION_NAME_LABEL, label); putString(Constants.SECTION_NAME, "section"); putString("iv_back", "yes")
    }

    @Test
    fun productCategoriesDrillDownAndALeafOpensProducts() {
        // Adds Polo shirts as id 17 under id 13 and Long sleeve as id 18 under 17, making a fourth
        // level below Clothing and T-Shirts.
        server.addCategory("product_categories", 17, "Polo shirts", 13)
        server.addCategory("product_categories", 18, "Long sleeve", 17)
        val screen = Robolectric.buildActivity(ProductCategoryReplacementActivity::class.java,
            Intent().putExtra(Constants.DASHBOARD, viewAll("All categories"))).setup().get()
        val list = screen.categoryList()
        assertEquals(listOf("Clothing", "Home & Living", "Uncategorized"), list.awaitRows())
        assertEquals("All categories", screen.findViewById<TextView>(R.id.text_toolbar).text.toString())

        listOf("Clothing", "T-Shirts", "Polo shirts").forEach { list.tap(it) }
        // Polo shirts has a child, so tapping it lists Long sleeve instead of opening products,
        // and the breadcrumb keeps every level tapped.
        assertEquals(listOf("Long sleeve"), list.rows())
        assertEquals(listOf("Clothing", "T-Shirts", "Polo shirts"), screen.crumbs())
        list.tap("Long sleeve")
        // Long sleeve has no children, so this tap starts exactly one ProductsActivity, carrying
        // id 18 as an int.
        val next = startedFrom(screen).single()
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        assertEquals(18, next.getBundleExtra("extra")!!.getInt(Constants.CATEGORY_ID))
    }

    @Test
    fun productCategoriesIsHomesCategoryTab() {
        val screen = launch(home)
        val tabs = screen.findViewById<BottomNavigationView>(R.id.navigation)
        // The test waits for the category item to show before selecting it, and then waits for the
        // fragment's menu view to exist.
        idleUntil { tabs.menu.findItem(R.id.action_category).isVisible }
        tabs.selectedItemId = R.id.action_category
        idleUntil { screen.findViewById<View>(R.id.multiLevelMenuCategory) != null }
        assertEquals(listOf("Clothing", "Home & Living", "Uncategorized"), screen.categoryList().awaitRows())
    }

    @Test
    fun blogCategoriesDrillDownAndEachTapOpensThatCategorysPosts() {
        server.addCategory("blog_categories", 45, "Wool", 43)
        server.addCategory("blog_categories", 46, "Felting", 45)
        val screen = Robolectric.buildActivity(BlogCategoryReplacementActivity::class.java,
            Intent().putExtra("categories", viewAll("Topics"))).setup().get()
        val list = screen.categoryList()
        assertEquals(listOf("News", "Guides", "Uncategorized"), list.awaitRows())

        // Blog categories open their posts on every tap, leaf or not: three taps give three
        // BlogActivity starts with ids "42", "43" and "45" as strings, while the breadcrumb shows
        // only Categories and the last category tapped.
        listOf("Guides", "Care tips", "Wool").forEach { list.tap(it) }
        assertEquals(listOf("Felting"), list.rows())
        assertEquals(listOf("Categories", "Wool"), screen.crumbs())
        val opened = startedFrom(screen)
        assertEquals(listOf(BlogActivity::class.java.name), opened.map { it.component!!.className }.distinct())
        assertEquals(listOf("42", "43", "45"), opened.map { it.getBundleExtra("blogs")!!.getString(Constants.CATEGORIES_ID) })
    }
}
