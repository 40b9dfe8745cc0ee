/*
 * Shows the no-internet layout. It implements the network callback interface without doing any
 * work: both callbacks are empty and getAPIB returns null for every request. initViews has no
 * body.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class NoInternetActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)
        initViews()
    }


    private fun initViews() {

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    /**
     * Because super is not called, the back button does not close this screen.
     */
    override fun onBackPressed() {

    }
}
