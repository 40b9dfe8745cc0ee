/*
 * Shows the store's payment methods, remembers the one chosen and turns the cart and checkout
 * details into an order request. methodclick stores the method; getAPIB reads it, along with the
 * "checkout" extra and the cart, whenever it builds an order request, so a method must be chosen
 * before that request is made. When the order comes back, its id and checkout_url go to
 * WebViewActivity in one bundle.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.CustomViews.Payment_Adapter
import com.raltafen.app82498.ModelClasses.payment.PaymentObj
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store's payment methods (API_PAYMENT_METHODS) through Payment_Adapter. Tapping one creates the
 * order (API_CREATE_ORDER, or CREATE_GUEST_ORDER for a guest) from the cart, NewCheckoutActivity's
 * "checkout" details and the chosen method, then opens the order's payment page in WebViewActivity.
 */
class PaymentActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, ClickPaymentMethod {

    /**
     * The id of the last order created, taken from the order response.
     */
    var order_id = ""
    internal var api: API? = null
    lateinit var nc: NetworkCall
    /**
     * Empty until methodclick runs; an order built before then sends empty payment fields.
     */
    private var paymentMethodId = ""
    private var paymentMethodTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<View>(R.id.ll_back).setOnClickListener { finish() }
        // Payment methods are requested once, on create.
        nc.NetworkAPICall(api!!.API_PAYMENT_METHODS, true, Const.GET, JsonObject())
    }

    override fun methodclick(id: String, title: String) {
        paymentMethodId = id
        paymentMethodTitle = title
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_PAYMENT_METHODS) {
            return Ion.with(this).load(method, apitype)
        } else if (apitype == api!!.API_CREATE_ORDER || apitype == api!!.CREATE_GUEST_ORDER) {
            // The checkout string is parsed afresh for each order request, so every request starts
            // from the same details; a missing extra gives an empty object.
            val body = JsonParser.parseString(intent.getStringExtra("checkout") ?: "{}").asJsonObject
            body.addProperty("payment_method", paymentMethodId)
            body.addProperty("payment_method_title", paymentMethodTitle)
            val items = JsonArray()
            // The cart is read when the request is built; each product becomes one line item, for
            // example {"product_id":12,"quantity":3}.
            for (p in SharedPreference.getInstance().cartProductsArrayList) {
                val item = JsonObject()
                item.addProperty("product_id", p.id)
                item.addProperty("quantity", p.quantity)
                items.add(item)
            }
            body.add("line_items", items)
            // Both order endpoints share this body; the method passed in is used as the HTTP verb.
            return Ion.with(this).load(method, apitype).setJsonObjectBody(body) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_PAYMENT_METHODS) {
            val methods = ArrayList<PaymentObj>()
            // Each element is turned back into a string and parsed on its own into a PaymentObj.
            for (i in 0 until jsonArray.length()) methods.add(Gson().fromJson(jsonArray.get(i).toString(), PaymentObj::class.java))
            // A new adapter replaces any earlier one each time the list arrives.
            findViewById<ListView>(R.id.paymentList).adapter = Payment_Adapter(this, R.layout.payment_list_item, methods, nc)
        } else if (apitype == api!!.API_CREATE_ORDER || apitype == api!!.CREATE_GUEST_ORDER) {
            // optString turns a numeric id into text and gives "" when the id is absent.
            order_id = jsonstring.optString("id")
            // The three values travel in one bundle under the "extra" key rather than as separate
            // extras.
            val extra = Bundle()
            extra.putString("checkOutUrl", jsonstring.optString("checkout_url"))
            extra.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            extra.putString("order_id", order_id)
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("extra", extra))
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Any failure, of the payment list or of the order, is shown as a long toast of the
        // returned text.
        Toast.makeText(this, jsonstring, Toast.LENGTH_LONG).show()
    }
}
