/*
 * Loads the store's brands, shows them with check boxes and a search box, and writes the checked
 * names back into the shared filter list. The companion's position picks the slot in
 * SharedPreference.filtersArrayList and must be set before launch; onCreate pads the list so that
 * slot exists. The brand list also lives in the companion and is reset on each open. The adapter
 * is created only when the API reply arrives, so typing before then does nothing, and Apply then
 * keeps the stored selection.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.CustomViews.BrandsAdapter
import com.raltafen.app82498.ModelClasses.GenericFilter.Data
import com.raltafen.app82498.ModelClasses.GenericFilter.Filter
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * The brand filter of the products list: the store's brands with check boxes (BrandsAdapter) and a
 * search box. "Apply" keeps the checked names in SharedPreference.filtersArrayList[position].
 */
class BrandsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private var api: API? = null
    private lateinit var nc: NetworkCall
    private var brandsAdapter: BrandsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brands)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.mipmap.back)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.brandsRecycler).layoutManager = LinearLayoutManager(this)

        // This is reset on every open so brands from an earlier visit are not added twice.
        genericFilterDataArrayList = ArrayList()
        // BrandsAdapter reads the stored selection at filtersArrayList[position].
        val filters = SharedPreference.getInstance().filtersArrayList!!
        // Pads the list with empty Filter objects until the index exists: position 3 on a list of
        // size 1 adds three, leaving size 4.
        while (filters.size <= position) filters.add(Filter())

        findViewById<EditText>(R.id.brandSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // brandsAdapter is null before the reply arrives, so text typed then is never
                // applied.
                brandsAdapter?.filter(s.toString())
            }
        })
        findViewById<Button>(R.id.applyBrands).setOnClickListener {
            val adapter = brandsAdapter
            if (adapter != null) {
                // Replaces the slot's selection with the names of the selected brands, in list
                // order; with no adapter the old selection stays.
                filters[position].selectedItems = adapter.brandList.filter { it.isSelected }.mapTo(ArrayList<String>()) { it.name }
            }
            // RESULT_OK is sent even when nothing changed, including when there is no adapter.
            setResult(RESULT_OK)
            finish()
        }

        api = API.getInstance()
        nc = NetworkCall(this, this)
        nc.NetworkAPICall(api!!.API_BRANDS, true, Const.GET, JsonObject())
    }

    /**
     * Shows count through the brands_selected format string; for example, 3 fills its placeholder
     * with 3.
     */
    fun setSelectedCount(count: Int) {
        findViewById<TextView>(R.id.selectedCount).text = getString(R.string.brands_selected, count)
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_BRANDS) {
            // Asks for up to 100 brands per page with a 15-second timeout; any other API gets no
            // request builder.
            return Ion.with(this).load(Const.GET, apitype).addQuery("per_page", "100").setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_BRANDS) {
            val brands: ArrayList<Data> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<Data>>() {}.type)
            // Appends to the list reset in onCreate, and the adapter is built around that same
            // list object.
            genericFilterDataArrayList!!.addAll(brands)
            brandsAdapter = BrandsAdapter(this, genericFilterDataArrayList!!)
            findViewById<RecyclerView>(R.id.brandsRecycler).adapter = brandsAdapter
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** The brand filter's index in SharedPreference.filtersArrayList. */
        var position = 0
        /** The brands shown; BrandsAdapter's search rewrites it. */
        var genericFilterDataArrayList: ArrayList<Data>? = null
    }
}
