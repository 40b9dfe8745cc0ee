/*
 * Shown when no store is selected. Retry opens HomeActivity if a store is already saved, or
 * otherwise requests one built by getAPIB. SuccessCallBack parses the reply, saves the store and
 * its currency symbol, and then opens HomeActivity.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var api: API? = null
    internal lateinit var nc: NetworkCall
    /**
     * Epoch millis of the last back press that showed the exit hint; starts at 0.
     */
    private var time: Long = 0
    internal lateinit var retry: Button
    private var store: StoreData? = null
    private val TIME_INTERVAL: Long = 2000
    /**
     * requestUrl and request hold the last store request, so that a parse failure can report them
     * to Crashlytics.
     */
    private var requestUrl = ""
    private var request = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)
        initView()
    }

    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        retry = findViewById(R.id.retry)
        retry.setOnClickListener {

            getStore()
        }


    }

    private fun getStore() {
        // A store saved earlier makes the request unnecessary, so this screen is replaced by
        // HomeActivity.
        if (SharedPreference.getInstance().selectedStore != null) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else{
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }



    }


    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        if (apitype == api!!.API_STORE) {
            // apiRequest is ignored. The body is {"type":"getstore","countrycode":...}, where
            // countrycode is the detected country, or "" when that value is missing or empty.
            val store = JsonObject()
            store.addProperty("type", "getstore")

            if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != null) {

                if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != ""){

                    store.addProperty("countrycode",SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))


                } else{

                    store.addProperty("countrycode","")
                }


            } else{

                store.addProperty("countrycode","")

            }

                    request = store.toString()
                    requestUrl = apitype
                    Log.e("REQUEST", store.toString())

                    // Loads API_STORE with a 15000 ms timeout and the JSON body; any other apitype
                    // falls through to null.
                    return Ion.with(this).load(api!!.API_STORE).setTimeout(15000).setJsonObjectBody(store) as Builders.Any.B


                }


        return null


    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        if (apitype == api!!.API_STORE) {
            val gson: Gson = Helper.getGson(StoreData::class.java)
            // Only a success field equal to Const.TRUE leads to parsing; any other value goes to
            // ErrorCallBack with the response message.
            var isSucess: String? = jsonstring.optString(Const.SUCCESS)
            if (isSucess == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)

                try {
                    store = gson.fromJson(data.toString(), StoreData::class.java)
                    // Saving the store here lets getStore skip the request next time. Its currency
                    // symbol is also stored under currencySymbolKey.
                    SharedPreference.getInstance().selectedStore = store
                    api = API.getInstance()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString())
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                } catch (e: JsonParseException) {

                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause.toString())
                    Crashlytics.logException(e)
                    startErrorActivity()
                }



            } else {

                var msg: String? = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(msg!!, apitype)


            }

        }
    }

    private fun startErrorActivity() {

        startActivity(Intent(this, ErrorActivity::class.java))
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun onBackPressed() {

        closeActivityWithDoubleClick()

    }

    private fun closeActivityWithDoubleClick() {
        // Example: a press at time T shows the hint and sets time to T. A press at T+1500
        // finishes, since T+2000 > T+1500, while one at T+2500 shows the hint again.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
        }
        time = System.currentTimeMillis()
    }
}
