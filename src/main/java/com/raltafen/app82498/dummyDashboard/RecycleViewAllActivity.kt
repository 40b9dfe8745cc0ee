package com.raltafen.app82498.dummyDashboard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.products.Product

/** "View all" of a pattern section: every product of extra "newly_arrivals" in a grid; a tap opens the product. */
class RecycleViewAllActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        list.adapter = SectionListDataAdapter_SaleItem(this, intent.getParcelableArrayListExtra<Product>("newly_arrivals"))
        setContentView(list)
    }
}
