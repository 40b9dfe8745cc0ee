package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.MyAdapter_sortTypes

/**
 * The sort choices of the products list. The labels are in the order of MyAdapter_sortTypes' keys
 * (rating, menu_order, popularity, date, price, price-desc); a tapped row returns its key.
 */
class ActivityShorting : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shorting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.mipmap.back)
        toolbar.setNavigationOnClickListener { finish() }

        val recycler = findViewById<RecyclerView>(R.id.sortRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = MyAdapter_sortTypes(this, ArrayList(resources.getStringArray(R.array.sort_types).toList()))
    }

    /** Hands the picked sort key and its label back to ProductsActivity, which reloads sorted by it. */
    fun setTimeSlot(label: String, key: String) {
        setResult(RESULT_OK, Intent().putExtra(SORT_KEY, key).putExtra(SORT_LABEL, label))
        finish()
    }

    companion object {
        const val SORT_KEY = "sort_key"
        const val SORT_LABEL = "sort_label"
    }
}
