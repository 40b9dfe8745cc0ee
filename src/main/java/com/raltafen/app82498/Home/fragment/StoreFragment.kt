/*
 * Builds a radio list from the stores offered by the saved selected store and keeps the tapped
 * row's index in picked. At start, the checked row is the one whose country name matches
 * tempSelectedStore if set, otherwise selectedStore. Done writes the pick into tempSelectedStore
 * and goes back. selectedStore itself is never written here.
 */
package com.raltafen.app82498.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference

/**
 * Lists the stores (country and currency) the selected store offers. Done keeps the pick in tempSelectedStore:
 * a copy of the selected store (theme and all) with the pick's country and currency.
 */
class StoreFragment : Fragment() {
    /**
     * Index into stores of the checked row. It is -1 when no country name matches or the list is
     * empty; then no row is checked and Done writes nothing.
     */
    private var picked = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.select_your_store))
        val prefs = SharedPreference.getInstance()
        val selectedStore = prefs.selectedStore
        val stores = selectedStore?.stores ?: ArrayList()
        // A pending pick from an earlier visit wins over the saved store, so reopening this screen
        // shows the last pick.
        val current = (prefs.tempSelectedStore ?: selectedStore)?.countryname
        picked = stores.indexOfFirst { it.countryname == current }

        val list = view.findViewById<RecyclerView>(R.id.storeRecyclerView)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = stores.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.store_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = holder.itemView as RadioButton
                row.text = "${stores[position].countryname} (${stores[position].currency})"
                row.isChecked = position == picked
                // A tap takes the holder's current position and rebinds every row, so the old
                // check clears and only one row stays checked.
                row.setOnClickListener {
                    picked = holder.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }

        view.findViewById<View>(R.id.done).setOnClickListener {
            // Done needs both a saved store and a checked row; otherwise nothing is stored.
            if (selectedStore != null && picked >= 0) {
                // The Gson round trip builds a separate StoreData, so setting country, currency
                // and symbol on it leaves selectedStore unchanged.
                val store = Gson().fromJson(Gson().toJson(selectedStore), StoreData::class.java)
                store.countryname = stores[picked].countryname
                store.currency = stores[picked].currency
                store.currency_symbol = stores[picked].currency_symbol
                prefs.tempSelectedStore = store
            }
            // Back is pressed whether or not a pick was stored, so Done with nothing checked just
            // closes the screen.
            activity!!.onBackPressed()
        }
    }

    companion object {
        fun newInstance(): Fragment = StoreFragment()
    }
}
