/*
 * Sends one HTTP request per NetworkAPICall through an Ion builder that the callback object
 * supplies, and routes the reply back to that same object. Control runs from a connectivity check,
 * through the optional progress dialog and getAPIB, to the shared headers drawn from
 * SharedPreference. It then continues asynchronously to onReply, which picks SuccessCallBack or
 * ErrorCallBack from the status code and the shape of the body. The url argument is only a tag: it
 * reaches getAPIB and both callbacks, while the builder decides where the request goes.
 */
package com.raltafen.app82498.Utils.Network

import android.app.Dialog
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.koushikdutta.ion.Response
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.CustomViews.Progress
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.wacApp
import com.raltafen.app82498.constants.Constants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity-side twin of common.MainFragment.NetworkAPICall: the request comes from the caller's
 * getAPIB, gets the same headers, and the reply goes to SuccessCallBack/ErrorCallBack by status code.
 */
class NetworkCall(private val cb: MyNetworkCallBack, private val ctx: Context) {

    interface MyNetworkCallBack {
        fun ErrorCallBack(jsonstring: String, apitype: String)

        /**
         * Exactly one JSON argument carries the body: an object reply comes with an empty
         * JSONArray, an array reply with an empty JSONObject, and a 204 with both empty.
         */
        @Throws(JSONException::class)
        fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject)

        /**
         * Returning null sends nothing, and neither callback fires.
         */
        fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?
    }

    /**
     * Created only when ctx is a FragmentActivity; for any other Context it stays null and
     * showprogress shows nothing.
     */
    var mprogress: Dialog? = (ctx as? FragmentActivity)?.let { Progress(it) }

    private val jsonparsing_error_message = "Something went wrong with server"
    private val exception_api_error_message = "Something went wrong kindly try again"
    private val internet_error_message = "No internet connection"
    private val APPLICATION_JSON = "application/json"

    fun NetworkAPICall(url: String?, showprogress: Boolean, method: String, apiRequest: JsonObject) {
        val apiType = url.orEmpty()
        if (!Helper.isConnected(ctx)) {
            if (showprogress) mprogress?.hide()
            cb.ErrorCallBack(internet_error_message, apiType)
            return
        }
        if (showprogress) mprogress?.show()
        val prefs = SharedPreference.getInstance()
        // An empty stored token yields an empty Authorization value; otherwise the value is
        // Const.Bearer, a space and the token.
        val accessToken = if (prefs.getString(Const.ACCESS_TOKEN) == "") "" else Const.Bearer + " " + prefs.getString(Const.ACCESS_TOKEN)
        // Each setHeader replaces whatever getAPIB put under that name, and the reply is read as a
        // String together with its status so onReply can branch on the code.
        cb.getAPIB(apiType, method, apiRequest)
            ?.setLogging("MyLogs", Log.VERBOSE)
            ?.setHeader(Const.ACCEPT, APPLICATION_JSON)
            ?.setHeader(Const.AMSCLIENTID, prefs.getString(Constants.AMS_CLIENT_ID))
            ?.setHeader(Const.AMSCLIENTSECRET, prefs.getString(Constants.AMS_CLIENT_SECRET))
            ?.setHeader("Content-Type", APPLICATION_JSON)
            ?.setHeader("UDID", prefs.getString("UDID"))
            ?.setHeader("X-App-Device-Type", "Android")
            ?.setHeader("X-App-Ver", prefs.getString(Constants.VERSIONNAME))
            ?.setHeader("X-App-Code-Ver", Constants.APP_CODE_VERSION)
            ?.addHeader(
                if (wacApp.IS_DEMO) "X-App-Demo-Token" else null,
                if (wacApp.IS_DEMO) Constants.APP_DEMO_TOKEN else null
            )
            ?.setHeader(Const.AUTHORIZATION, accessToken)
            ?.asString()
            ?.withResponse()
            ?.setCallback { e, response -> onReply(e, response, apiType, showprogress, method, apiRequest) }
    }

    private fun onReply(e: Exception?, response: Response<String>?, apiType: String, showprogress: Boolean, method: String, apiRequest: JsonObject) {
        if (showprogress) mprogress?.hide()
        // A missing response or status code ends in the generic error, whatever e holds.
        val code = response?.headers?.code()
        if (response == null || code == null) {
            cb.ErrorCallBack(exception_api_error_message, apiType)
            return
        }
        val result: String? = response.result
        try {
            when (code) {
                200 -> when {
                    e != null -> cb.ErrorCallBack(exception_api_error_message, apiType)
                    result.isNullOrEmpty() -> cb.ErrorCallBack(jsonparsing_error_message, apiType)
                    // For an array reply the request body is read back from the request Ion sent
                    // rather than taken from apiRequest, falling back to an empty object.
                    result.startsWith("[") -> {
                        val sent = response.request.body?.get() as JsonObject?
                        cb.SuccessCallBack(JSONObject(), apiType, method, JSONArray(result), sent ?: JsonObject())
                    }
                    result.startsWith("{") -> cb.SuccessCallBack(JSONObject(result), apiType, method, JSONArray(), apiRequest)
                    else -> cb.ErrorCallBack(jsonparsing_error_message, apiType)
                }
                Constants.CODE_204 ->
                    if (e == null) cb.SuccessCallBack(JSONObject(), apiType, method, JSONArray(), apiRequest)
                    else cb.ErrorCallBack(exception_api_error_message, apiType)
                // 201 counts as an error here too. The message is the body's Const.FRAGMENTERROR
                // field with two markers stripped: "Error: Email exists[message]" becomes " Email
                // exists".
                Constants.CODE_201, Constants.CODE_400, Constants.CODE_401, Constants.CODE_403, Constants.CODE_404,
                Constants.CODE_405, Constants.CODE_422 -> {
                    Log.e("RESPONSE", result.toString())
                    when {
                        e != null -> cb.ErrorCallBack(exception_api_error_message, apiType)
                        result.isNullOrEmpty() -> cb.ErrorCallBack(jsonparsing_error_message, apiType)
                        else -> cb.ErrorCallBack(
                            JSONObject(result).getString(Const.FRAGMENTERROR).replace("[message]", "").replace("Error:", ""), apiType
                        )
                    }
                }
                in 500..505 -> cb.ErrorCallBack(result.toString(), apiType)
                else -> cb.ErrorCallBack(exception_api_error_message, apiType)
            }
        } catch (ex: Exception) {
            // Anything thrown while parsing or inside a callback ends here and is only printed; no
            // ErrorCallBack follows.
            ex.printStackTrace()
        }
    }
}
