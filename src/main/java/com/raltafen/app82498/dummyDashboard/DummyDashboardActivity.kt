/*
 * Builds a screen holding a vertical RecyclerView and fills an in-memory list with seven sample
 * sections, each carrying six lists of placeholder items. onCreate inflates the layout, creates
 * the list and calls createDummyData before setting up the RecyclerView's sizing and layout
 * manager, so the data exists before the list view is configured.
 */
package com.raltafen.app82498.dummyDashboard

import android.os.Bundle
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.R
import com.raltafen.app82498.dummyDashboard.dummyModel.CartModel
import com.raltafen.app82498.dummyDashboard.dummyModel.CatModel
import com.raltafen.app82498.dummyDashboard.dummyModel.FeatureModel
import com.raltafen.app82498.dummyDashboard.dummyModel.NewlyModel
import com.raltafen.app82498.dummyDashboard.dummyModel.RecentlyModelDb
import com.raltafen.app82498.dummyDashboard.dummyModel.SaleModel
import com.raltafen.app82498.dummyDashboard.dummyModel.SectionDataModel

class DummyDashboardActivity : AppCompatActivity() {
    /**
     * Declared lateinit, so it must be assigned in onCreate before createDummyData appends to it;
     * any earlier access throws UninitializedPropertyAccessException.
     */
    internal lateinit var allSampleData: ArrayList<SectionDataModel>
    private var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dummy_dashboard_activity)


        // Must come before createDummyData, which only appends to this list.
        allSampleData = ArrayList()

        createDummyData()

        val my_recycler_view = findViewById<RecyclerView>(R.id.my_recycler_view)

        // Tells RecyclerView that content changes won't alter its own size, so it can skip full
        // layout passes when items change.
        my_recycler_view!!.setHasFixedSize(true)

        // Vertical and not reversed, so items stack from top to bottom.
        my_recycler_view!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }

    /*Adding some dummy data to the list*/
    fun createDummyData() {
        // Kotlin ranges are inclusive, so this produces "Section 1" through "Section 7".
        for (i in 1..7) {

            val section = SectionDataModel()

            section.setHeaderTitle("Section $i")

            val catItems = ArrayList<CatModel>()
            // 0..5 yields six items, "Item 0" to "Item 5", each paired with "URL n" of the same n;
            // the 0..3 loops give four items and the 0..2 loop gives three.
            for (j in 0..5) {
                catItems.add(CatModel("Item $j", "URL $j"))
            }

            val saleItems = ArrayList<SaleModel>()
            for (j in 0..3) {
                saleItems.add(SaleModel("Item $j", "URL $j"))
            }

            val recentlyItems = ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                recentlyItems.add(RecentlyModelDb("Item $j", "URL $j"))
            }

            val featureItems = ArrayList<FeatureModel>()
            for (j in 0..3) {
                featureItems.add(FeatureModel("Item $j", "URL $j"))
            }

            val cartItems = ArrayList<CartModel>()
            for (j in 0..5) {
                cartItems.add(CartModel("Item $j", "URL $j"))
            }

            val newlyItems = ArrayList<NewlyModel>()
            for (j in 0..2) {
                newlyItems.add(NewlyModel("Item $j", "URL $j"))
            }

            // Each section gets freshly built lists, so no two sections share a list instance.
            section.setCatItemsSection(catItems)
            section.setSaleItemsSection(saleItems)
            section.setRecentlyItemsSection(recentlyItems)
            section.setFeatureItemsSection(featureItems)
            section.setCartItemsSection(cartItems)
            section.setNewlyItemsSection(newlyItems)


            // Appended in loop order, so index 0 holds "Section 1".
            allSampleData.add(section)

        }
    }
}
