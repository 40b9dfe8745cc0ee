/*
 * Loads the customer's details, fills an edit form and a country spinner, and saves edits back to
 * the same endpoint. onCreate fills the spinner from the stored countries minus any excluded ones,
 * then GETs the details. saveDetails builds a body of billing fields, copies the three name and
 * email keys to the top level, and POSTs it. Both replies go through SuccessCallBack, which fills
 * the form again, selects the country, stores first name, last name and email, and shows a toast
 * only after a save.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * The signed-in customer's details from API_USER_DETAILS, editable, with a billing country picker;
 * "Save" POSTs the edited details to API_USER_DETAILS, whose reply refills the form.
 */
class MyProfileActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private val api = API.getInstance()
    internal lateinit var nc: NetworkCall
    /**
     * Holds the spinner's entries in the same order, so a spinner position indexes this list.
     */
    private var countries = ArrayList<Countries>()

    /** Billing keys and their fields; first_name, last_name and email are also the top-level keys. */
    private val billingFields = linkedMapOf(
        "first_name" to R.id.firstName, "last_name" to R.id.lastName, "email" to R.id.email, "phone" to R.id.phone,
        "address_1" to R.id.address, "city" to R.id.city, "postcode" to R.id.postcode
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        nc = NetworkCall(this, this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        countries = getCountryList()
        findViewById<Spinner>(R.id.country).adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countries.map { it.name })
        findViewById<Button>(R.id.save).setOnClickListener { saveDetails() }
        nc.NetworkAPICall(api.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    /**
     * The countries HomeActivity stored (API_GET_COUNTRIES), less those the store sells to all
     * except: woocommerce_all_except_countries holds one code or a list of codes.
     */
    private fun getCountryList(): ArrayList<Countries> {
        var list: List<Countries> = SharedPreference.getInstance().getMasterCountryCodeList()
        val settings = SharedPreference.getInstance().getWooCommerceSettingsList()
        // Exclusions apply only when allowed_countries is all_except; otherwise every stored
        // country is kept.
        if (settings.any { it.id == "woocommerce_allowed_countries" && it.value == "all_except" }) {
            for (setting in settings) {
                if (setting.id == "woocommerce_all_except_countries") {
                    val value = setting.value
                    if (value is List<*>) {
                        // For example, the value [US, CA] runs two passes and keeps every country
                        // whose code is neither.
                        for (code in value) list = list.filter(MyProfileCountryCodeFilter(code.toString()))
                    } else {
                        // A single value is compared directly against each country's code.
                        list = list.filter(MyProfileWooCommerceFilter(setting))
                    }
                }
            }
        }
        return ArrayList(list)
    }

    private fun saveDetails() {
        val billing = JsonObject()
        // Reads each form field into billing under its key, in the map's order.
        for ((key, id) in billingFields) billing.addProperty(key, findViewById<EditText>(id).text.toString())
        // An empty spinner gives position -1, so getOrNull returns null and no country is added.
        countries.getOrNull(findViewById<Spinner>(R.id.country).selectedItemPosition)?.let { billing.addProperty("country", it.code) }
        val details = JsonObject()
        // Puts the same JsonElement objects at the top level too, so the request carries
        // first_name, last_name and email twice.
        for (key in listOf("first_name", "last_name", "email")) details.add(key, billing.get(key))
        details.add("billing", billing)
        nc.NetworkAPICall(api.API_USER_DETAILS, true, Const.POST, details)
    }

    // False when any top-level value of the reply is null
    private fun checkNull(jsonobject: String): Boolean {
        val retMap: HashMap<String, Any?> = Gson().fromJson(jsonobject, MyProfileCheckNullMapType().type)
        // Only top-level values count: {"email":null} gives false and the whole reply is ignored,
        // but a null inside billing passes.
        return retMap.values.all { it != null }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_USER_DETAILS) {
            val builder = Ion.with(this).load(method, api.API_USER_DETAILS).setTimeout(30000)
            // A POST attaches the form body, and a GET sends the builder without one; other APIs
            // get no builder.
            return if (method == Const.POST) builder.setJsonObjectBody(apiRequest) as Builders.Any.B else builder
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_USER_DETAILS && checkNull(jsonstring.toString())) {
            val billing = jsonstring.optJSONObject("billing") ?: JSONObject()
            for ((key, id) in billingFields) {
                // A top-level key takes precedence over billing, so first_name, last_name and
                // email come from the top level and the rest from billing; missing keys become
                // empty text.
                findViewById<EditText>(id).setText(if (jsonstring.has(key)) jsonstring.optString(key) else billing.optString(key))
            }
            // indexOfFirst gives -1 when the code is missing or not in the filtered list, and the
            // spinner then keeps its current selection.
            val index = countries.indexOfFirst { it.code == billing.optString("country") }
            if (index >= 0) findViewById<Spinner>(R.id.country).setSelection(index)
            // The drawer greeting and My account read these.
            SharedPreference.getInstance().putString(Constants.name, jsonstring.optString("first_name"))
            SharedPreference.getInstance().putString(Constants.lname, jsonstring.optString("last_name"))
            SharedPreference.getInstance().putString(Constants.email, jsonstring.optString("email"))
            // Only a save shows the confirmation; the first GET fills the form without one.
            if (method == Const.POST) Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
