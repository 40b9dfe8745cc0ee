/*
 * Shows the currencies passed in through the fragment's arguments and lets the user pick one
 * before going back to the previous screen. onViewCreated reads the list from the Bundle under
 * DATA, using an empty list if that entry is absent. initViews then builds a CurrencyAdapter over
 * the list, registers this fragment as its click listener and attaches the adapter to a vertical
 * RecyclerView. Row clicks go through onItemClickListener to the adapter. The done button reads
 * the selection back from the adapter, saves the first selected currency to SharedPreference and
 * navigates back. The network hooks from MainFragment are left empty.
 */
package com.raltafen.app82498.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.ModelClasses.StoreModel.Currency
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.CurrencyAdapter
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.common.MainFragment
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

class CurrencyFragment : MainFragment(), CurrencyAdapter.SingleClickListener {
    private var currency_modelArrayList: ArrayList<Currency>? = null
    private var currency: Currency? = null
    internal var selectedCountry = "ALL"
    internal var adapter: CurrencyAdapter? = null
    /**
     * MainFragment requires these API hooks, but this screen makes no requests, so errors and
     * successes are ignored and getAPIB supplies no builder.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {}
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {}
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_select_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments!!
        // This is an unchecked cast; a missing DATA entry yields null, which is handled just
        // below.
        currency_modelArrayList = bundle.getSerializable(DATA) as ArrayList<Currency>?
        if (currency_modelArrayList == null) {
            currency_modelArrayList = ArrayList()
        }
        initViews(view)
    }


    private fun initViews(v: View?) {
        (activity as SettingsActivity).setToolbarTitle(resources.getString(R.string.select_currency))
        adapter = CurrencyAdapter(activity!!, currency_modelArrayList!!)
        adapter!!.setOnItemClickListener(this)
        currency_modelArrayList = ArrayList()

        val mLayoutManager: RecyclerView.LayoutManager
        mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).adapter = adapter
        // Store the first selected currency and go back
        requireView().findViewById<AppTextViewRegular>(R.id.done).setOnClickListener {
            // If no item is selected, nothing is saved, but the screen still closes.
            for (item in adapter!!.getcurrencyArraylist()) {
                if (item.isSelected) {
                    SharedPreference.getInstance().setTempSelectedCurrency(item)
                    break
                }
            }
            activity!!.onBackPressed()
        }
    }

    override fun onDestroy() {
        adapter = null
        super.onDestroy()
    }

    /**
     * The position and view are not passed on; only adapter.selectedItem() is called.
     */
    override fun onItemClickListener(position: Int, view: View?) {
        adapter!!.selectedItem()
    }

    companion object {
        var DATA = "currencyData"
        fun newInstance(): Fragment {
            return CurrencyFragment()
        }
    }
}
