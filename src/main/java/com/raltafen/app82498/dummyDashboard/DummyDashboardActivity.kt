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

/**
 * Builds a fixed set of sample sections and shows them in a vertical list.
 */
class DummyDashboardActivity : AppCompatActivity() {
    internal lateinit var allSampleData: ArrayList<SectionDataModel>
    private var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dummy_dashboard_activity)


        // Must exist before createDummyData runs, because that method appends to it and an
        // uninitialised lateinit would throw.
        allSampleData = ArrayList()

        createDummyData()

        val my_recycler_view = findViewById<RecyclerView>(R.id.my_recycler_view)

        my_recycler_view!!.setHasFixedSize(true)

        my_recycler_view!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }

    /*Adding some dummy data to the list*/
    fun createDummyData() {
        // Seven sections, titled "Section 1" to "Section 7". Ranges are inclusive, so each section
        // gets 6 category, 4 sale, 6 recently, 4 feature, 6 cart and 3 newly items.
        for (i in 1..7) {

            val dm = SectionDataModel()

            dm.setHeaderTitle("Section $i")

            val singleItem = ArrayList<CatModel>()
            for (j in 0..5) {
                singleItem.add(CatModel("Item $j", "URL $j"))
            }

            val singleItem2 = ArrayList<SaleModel>()
            for (j in 0..3) {
                singleItem2.add(SaleModel("Item $j", "URL $j"))
            }

            val singleItem3 = ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                singleItem3.add(RecentlyModelDb("Item $j", "URL $j"))
            }

            val singleItem4 = ArrayList<FeatureModel>()
            for (j in 0..3) {
                singleItem4.add(FeatureModel("Item $j", "URL $j"))
            }

            val singleItem5 = ArrayList<CartModel>()
            for (j in 0..5) {
                singleItem5.add(CartModel("Item $j", "URL $j"))
            }

            val singleItem6 = ArrayList<NewlyModel>()
            for (j in 0..2) {
                singleItem6.add(NewlyModel("Item $j", "URL $j"))
            }

            dm.setCatItemsSection(singleItem)
            dm.setSaletemsSection(singleItem2)
            dm.setRecentlytemsSection(singleItem3)
            dm.setFeaturetemsSection(singleItem4)
            dm.setCarttemsSection(singleItem5)
            dm.setNewlytemsSection(singleItem6)


            // Sections are only appended, so calling this a second time doubles the list to
            // fourteen.
            allSampleData.add(dm)

        }
    }
}
