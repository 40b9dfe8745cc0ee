package com.raltafen.app82498.NewScreens.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.ModelClasses.Orders.Data
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.MyAdapter_myOrder
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import org.json.JSONArray
import org.json.JSONObject

/**
 * The orders bottom tab (and MyOrderReplacementActivity's content): the signed-in customer's
 * orders from API_ORDERS; tapping one shows its line items.
 */
class MyOrdersFragment : Fragment(), NetworkCall.MyNetworkCallBack {

    private val api = API.getInstance()
    internal lateinit var nc: NetworkCall

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity().intent.getBundleExtra("extra")?.getString("iv_back") == "yes") {
            view.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        }
        view.findViewById<RecyclerView>(R.id.ordersList).layoutManager = LinearLayoutManager(context)
        nc = NetworkCall(this, requireActivity())
        nc.NetworkAPICall(api.API_ORDERS, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_ORDERS) {
            return Ion.with(this).load(Const.GET, api.API_ORDERS).setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_ORDERS) {
            val gson = Helper.getGson(Data::class.java)
            val orders = ArrayList<Data>()
            for (i in 0 until jsonArray.length()) {
                orders.add(gson.fromJson(jsonArray.get(i).toString(), Data::class.java))
            }
            requireView().findViewById<RecyclerView>(R.id.ordersList).adapter = MyAdapter_myOrder(requireActivity(), orders)
            requireView().findViewById<TextView>(R.id.noOrders).visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance(): Fragment {
            return MyOrdersFragment()
        }
    }
}
