/*
 * Shows one checkout field's options as a filterable multiple-choice list and returns the chosen
 * ones. The selected list, seeded from the incoming extra, is the source of truth. Clicks add or
 * remove option text, and check applies the list again to the visible rows after every adapter
 * change, because filtering shifts positions.
 */
package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.content.Intent
import android.database.DataSetObserver
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.raltafen.app82498.R

/**
 * One additional checkout field (extras "title", "options", "selected"): its options as a
 * searchable multiple-choice list. "Done" returns the checked options as "selected".
 */
class AdditionalFieldsActivity : AppCompatActivity() {

    var adapter: ArrayAdapter<String>? = null
    private val selected = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_fields)
        findViewById<TextView>(R.id.text_toolbar).text = intent.getStringExtra("title")
        findViewById<View>(R.id.ll_back).setOnClickListener { finish() }
        // A missing extra starts with nothing checked.
        selected.addAll(intent.getStringArrayListExtra("selected") ?: ArrayList())
        setLayout()
        findViewById<View>(R.id.done).setOnClickListener {
            // Done returns the incoming entries first, followed by options added by clicks, in
            // click order.
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("selected", selected))
            finish()
        }
    }

    private fun setLayout() {
        val listView = findViewById<ListView>(R.id.listView)
        adapter = AdditionalFieldsFontAdapter(Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf"), this,
            intent.getStringArrayListExtra("options") ?: ArrayList())
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = adapter
        // Filtering changes the rows, so the checks follow the options, not the positions.
        adapter!!.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = check(listView)
        })
        // Applies the initial checks once, because no data change has fired yet.
        check(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            val option = adapter!!.getItem(position)!!
            // The list view has already toggled the row when this runs, so isItemChecked gives the
            // new state.
            if (listView.isItemChecked(position)) selected.add(option) else selected.remove(option)
        }
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(AdditionalFieldsSearchListener(this, listView))
    }

    private fun check(listView: ListView) {
        // For example, with selected = [B] and a filter that leaves [A, B], row 0 ends unchecked
        // and row 1 checked, whatever those positions held before.
        for (i in 0 until adapter!!.count) listView.setItemChecked(i, selected.contains(adapter!!.getItem(i)))
    }
}
