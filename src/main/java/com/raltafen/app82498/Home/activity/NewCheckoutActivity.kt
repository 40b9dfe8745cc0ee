/*
 * Collects billing and shipping addresses, a shipping method and the choices for the additional
 * fields, then builds one JSON checkout object from them. onCreate wires two country pickers
 * through setPicker and requests the additional fields. Picking a shipping country stores its code
 * and then requests that country's shipping methods; SuccessCallBack turns them into radio buttons
 * whose taps go to methodclick. Each additional-field row opens a picker with its position in
 * fields as the request code, and onActivityResult saves the answer in chosen. The continue button
 * reads the forms, shippingLine and chosen when it is tapped, so these can be filled in any order.
 */
package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.NewScreens.Fragments.CartFragment
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checkout: the billing and shipping forms, each with a country picker (a search box over the
 * countries HomeActivity stored, less those the WooCommerce settings exclude), the shipping methods
 * for the shipping country, and the store's additional checkout fields (options picked in
 * AdditionalFieldsActivity). "Continue" hands them to PaymentActivity as the JSON extra "checkout".
 */
class NewCheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, ClickShipingMethod {

    /**
     * Both adapters are built once in onCreate from the filtered country lists; setPicker reads
     * the tapped row back from the same adapter.
     */
    var adapter: CheckoutBillingFontAdapter? = null
    var shippingAdapter: CheckoutShippingFontAdapter? = null
    internal var api: API? = null
    lateinit var nc: NetworkCall
    /**
     * Country codes, not names, set by the pickers; they stay "" until a row is tapped, and
     * address() writes them as they are.
     */
    private var billingCountry = ""
    private var shippingCountry = ""
    /**
     * The one shipping line sent at checkout: methodclick sets it, and it goes back to null
     * whenever a new method list arrives, so a method listed for an earlier country is dropped.
     */
    private var shippingLine: JsonObject? = null
    /**
     * Each additional field shown, in the order its row was added; a field's position here is its
     * request code, and the index of its row in additionalFields, because a field and its row are
     * appended together.
     */
    private val fields = ArrayList<JSONObject>()
    /**
     * Maps a field name to the options picked for it; only fields that came back with RESULT_OK
     * have an entry, and that entry may be an empty list.
     */
    private val chosen = HashMap<String, ArrayList<String>>()
    /**
     * keys and ids are parallel: address() pairs the JSON key and the EditText id at the same
     * position, so both arrays must change together.
     */
    private val keys = arrayOf("first_name", "last_name", "address_1", "city", "state", "postcode", "email", "phone")
    private val ids = intArrayOf(R.id.first_name, R.id.last_name, R.id.address_1, R.id.city, R.id.state, R.id.postcode, R.id.email, R.id.phone)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<View>(R.id.ll_back).setOnClickListener { finish() }
        val font = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        val billingForm = findViewById<View>(R.id.billingForm)
        val shippingForm = findViewById<View>(R.id.shippingForm)
        // Hiding these also drops them from the shipping object, because address() writes only
        // visible fields.
        shippingForm.findViewById<View>(R.id.email).visibility = View.GONE
        shippingForm.findViewById<View>(R.id.phone).visibility = View.GONE

        val billingCountries = getCountryList(true)
        val shippingCountries = getCountryList(false)
        // A country without a name is shown by its code; setPicker maps a tapped row back to a
        // code with the same name-or-code expression.
        adapter = CheckoutBillingFontAdapter(font, this, billingCountries.map { it.name ?: it.code })
        shippingAdapter = CheckoutShippingFontAdapter(font, this, shippingCountries.map { it.name ?: it.code })
        // The billing picker only records the code; the shipping picker also requests the methods
        // for the new country.
        setPicker(billingForm, adapter!!, billingCountries, { CheckoutBillingSearchListener(this, it) }) { billingCountry = it }
        setPicker(shippingForm, shippingAdapter!!, shippingCountries, { CheckoutShippingSearchListener(this, it) }) {
            shippingCountry = it
            // getAPIB reads shippingCountry when it builds this request, so the assignment must
            // come before the call.
            nc.NetworkAPICall(api!!.API_SHIPPING_METHODS, true, Const.GET, JsonObject())
        }

        findViewById<Button>(R.id.continueBtn).setOnClickListener {
            // Example result:
            // {"billing":{"first_name":"A",…,"country":"DE"},"shipping":{…,"country":"DE"},"shipping_lines":[…],"meta_data":[{"key":"wrap","value":"Red,
            // Blue"}]}, where shipping has no email or phone.
            val checkout = JsonObject()
            checkout.add("billing", address(billingForm, billingCountry))
            checkout.add("shipping", address(shippingForm, shippingCountry))
            // shipping_lines is left out until a method has been tapped in the latest list.
            if (shippingLine != null) {
                val lines = JsonArray()
                lines.add(shippingLine)
                checkout.add("shipping_lines", lines)
            }
            // Each chosen field becomes one meta entry whose value is its options joined by ", ";
            // a field saved with nothing picked gets an empty value.
            if (chosen.isNotEmpty()) {
                val meta = JsonArray()
                for ((name, values) in chosen) {
                    val m = JsonObject()
                    m.addProperty("key", name)
                    m.addProperty("value", values.joinToString(", "))
                    meta.add(m)
                }
                checkout.add("meta_data", meta)
            }
            startActivity(Intent(this, PaymentActivity::class.java).putExtra("checkout", checkout.toString()))
        }
        // The additional fields are requested once, on create; ErrorCallBack shows no toast when
        // this request fails.
        nc.NetworkAPICall(api!!.API_CHECKOUT_FIELDS, false, Const.GET, JsonObject())
    }

    /**
     * The countries HomeActivity stored (API_GET_COUNTRIES), less those the store sells to all
     * except: woocommerce_all_except_countries holds one code or a list of codes. Shipping goes to
     * the same countries.
     */
    private fun getCountryList(billing: Boolean): List<Countries> {
        // A missing stored list counts as empty, which leaves both pickers empty.
        var list: List<Countries> = SharedPreference.getInstance().getMasterCountryCodeList() ?: ArrayList()
        val settings = SharedPreference.getInstance().getWooCommerceSettingsList()
        // Exclusions apply only when the allowed-countries setting is "all_except"; any other
        // value keeps the whole stored list.
        if (settings.any { it.id == "woocommerce_allowed_countries" && it.value == "all_except" }) {
            for (setting in settings) {
                if (setting.id == "woocommerce_all_except_countries") {
                    val value = setting.value
                    // A list value is filtered one code at a time; any other value passes the
                    // whole setting to a filter. Billing and shipping each use their own filter
                    // classes.
                    if (value is List<*>) {
                        for (code in value) list = list.filter(if (billing) CountryCodeExclusionFilter(code.toString()) else CountryCodeNotEqual(code.toString()))
                    } else {
                        list = list.filter(if (billing) WooCommerceCountryFilter(setting) else WooCommerceExclusionFilter(setting))
                    }
                }
            }
        }
        return list
    }

    /** The form's country list filters as its search box is typed in; a tapped row is the country. */
    private fun setPicker(form: View, countryAdapter: ArrayAdapter<String>, countries: List<Countries>,
                          listener: (ListView) -> SearchView.OnQueryTextListener, picked: (String) -> Unit) {
        // countryList, countrySearch and country are looked up inside the given form, so both
        // forms must contain these ids.
        val list = form.findViewById<ListView>(R.id.countryList)
        list.adapter = countryAdapter
        form.findViewById<SearchView>(R.id.countrySearch).setOnQueryTextListener(listener(list))
        // Tapping the country field only shows the list; picking a row hides it again.
        form.findViewById<View>(R.id.country).setOnClickListener { list.visibility = View.VISIBLE }
        list.setOnItemClickListener { _, _, position, _ ->
            val name = countryAdapter.getItem(position)
            form.findViewById<TextView>(R.id.country).text = name
            list.visibility = View.GONE
            // first() takes the earliest country with that display name, so two countries that
            // share a name both give the first one's code.
            picked(countries.first { (it.name ?: it.code) == name }.code)
        }
    }

    private fun address(form: View, country: String): JsonObject {
        val o = JsonObject()
        // Each text is trimmed, so a field holding only spaces sends "".
        for (i in keys.indices) {
            val field = form.findViewById<EditText>(ids[i])
            if (field.visibility == View.VISIBLE) o.addProperty(keys[i], field.text.toString().trim())
        }
        // country is always present, and is "" when no country was picked.
        o.addProperty("country", country)
        return o
    }

    override fun methodclick(id: String, method_id: String, cost: Float, title: String) {
        // A new object replaces any earlier choice, so only the method tapped last is kept.
        shippingLine = JsonObject()
        shippingLine!!.addProperty("instance_id", id)
        shippingLine!!.addProperty("method_id", method_id)
        shippingLine!!.addProperty("method_title", title)
        // Locale.ROOT keeps a dot as the decimal separator on every device; for example, a cost of
        // 5.5 is sent as "5.50".
        shippingLine!!.addProperty("total", String.format(java.util.Locale.ROOT, "%.2f", cost))
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_SHIPPING_METHODS) {
            // The chosen shipping country is sent as the "country" query value.
            return Ion.with(this).load(method, apitype).addQuery("country", shippingCountry)
        } else if (apitype == api!!.API_CHECKOUT_FIELDS) {
            return Ion.with(this).load(method, apitype)
        }
        // Other request types get no builder.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_SHIPPING_METHODS) {
            val group = findViewById<RadioGroup>(R.id.shippingMethods)
            // The list is rebuilt for each country, so the old buttons and the old choice are
            // removed first.
            group.removeAllViews()
            shippingLine = null
            for (i in 0 until jsonArray.length()) {
                val m = jsonArray.getJSONObject(i)
                // Entries that checkNull rejects, such as one holding a null value, get no button.
                if (!checkNull(m.toString())) continue
                val button = RadioButton(this)
                // The label is the title followed by the cost formatted by CartFragment.price; a
                // missing cost counts as 0.0.
                button.text = m.optString("title") + " " + CartFragment.price(m.optDouble("cost", 0.0))
                // The entry's id goes to methodclick as instance_id, and the cost is narrowed to
                // Float.
                button.setOnClickListener { methodclick(m.optString("id"), m.optString("method_id"), m.optDouble("cost", 0.0).toFloat(), m.optString("title")) }
                group.addView(button)
            }
        } else if (apitype == api!!.API_CHECKOUT_FIELDS) {
            val rows = findViewById<LinearLayout>(R.id.additionalFields)
            // Rows are only appended here, so each successful response adds one row per field
            // after any rows already shown.
            for (i in 0 until jsonArray.length()) {
                val field = jsonArray.getJSONObject(i)
                if (!checkNull(field.toString())) continue
                val row = TextView(this)
                row.text = field.optString("label")
                row.setPadding(0, 24, 0, 24)
                // The index is read before the add, so the first field gets request code 0, the
                // next 1, and so on.
                val index = fields.size
                fields.add(field)
                row.setOnClickListener {
                    val options = ArrayList<String>()
                    // A field without options opens the picker with an empty list.
                    val all = field.optJSONArray("options") ?: JSONArray()
                    for (j in 0 until all.length()) options.add(all.getString(j))
                    val intent = Intent(this, AdditionalFieldsActivity::class.java)
                    intent.putExtra("title", field.optString("label"))
                    intent.putStringArrayListExtra("options", options)
                    // The field's earlier picks, if any, are passed as "selected".
                    intent.putStringArrayListExtra("selected", chosen[field.optString("name")] ?: ArrayList())
                    startActivityForResult(intent, index)
                }
                rows.addView(row)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a request code that is a position in fields is used, so other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode < fields.size && data != null) {
            val field = fields[requestCode]
            // A result without "selected" is saved as an empty selection.
            val selected = data.getStringArrayListExtra("selected") ?: ArrayList()
            // Saving under the field name replaces its earlier picks; the row at the same index
            // then shows them, for example "Colour: Red, Blue".
            chosen[field.optString("name")] = selected
            (findViewById<LinearLayout>(R.id.additionalFields).getChildAt(requestCode) as TextView).text =
                field.optString("label") + ": " + selected.joinToString(", ")
        }
    }

    /**
     * Any other failed request, the shipping methods included, is shown as a long toast of the
     * returned text.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // A store without additional checkout fields has nothing to show.
        if (apitype != api!!.API_CHECKOUT_FIELDS) Toast.makeText(this, jsonstring, Toast.LENGTH_LONG).show()
    }

    // Returns false (and reports to Crashlytics) when any top-level value of the JSON is null
    private fun checkNull(jsonobject: String): Boolean {
        try {
            // Only top-level keys are checked; values inside nested objects or arrays are not
            // looked at.
            val retMap: HashMap<String, Any> = Gson().fromJson(jsonobject, CheckoutCheckNullMapType().type)
            for (key in retMap.keys) {
                if (retMap[key] == null) {
                    // A null value is thrown as a JsonParseException, for example "Null option ->
                    // cost", so it takes the same reporting path as JSON that Gson cannot parse.
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", key))
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            // The reason key is set before logging, so it goes out with this exception's report.
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }
    }
}
