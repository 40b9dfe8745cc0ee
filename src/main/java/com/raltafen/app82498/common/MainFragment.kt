/*
 * Sends JSON requests through the Ion library and passes each outcome to subclasses through
 * SuccessCallBack or ErrorCallBack. A subclass builds the request in getAPIB. NetworkAPICall
 * checks connectivity, may show a modal progress dialog, reads the token and client credentials
 * from SharedPreference, adds the shared headers, and then branches on the HTTP status code. State
 * shared across calls: mprogress is built in onCreate, jsonString keeps the last 200 body, and the
 * header fields are rewritten on every call. onCreate must run before NetworkAPICall or onDestroy,
 * because both use mprogress.
 */
package com.raltafen.app82498.common

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.raltafen.app82498.CustomViews.Progress
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.wacApp
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply getAPIB, SuccessCallBack and ErrorCallBack. Every request sent through
 * NetworkAPICall ends in one of those two callbacks, except in the exception paths noted below.
 */
abstract class MainFragment : Fragment() {
    /**
     * Set only in onCreate. Reading it earlier, from NetworkAPICall or onDestroy, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mprogress: Progress

    var progressBar: ProgressBar? = null

    private var hostActivity: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is not cancelable, so the user cannot dismiss it. It stays on screen until a
        // branch below calls hide or onDestroy dismisses it.
        mprogress = Progress(activity)
        mprogress.setCancelable(false)
        hostActivity = activity
    }

    /**
     * A field, not a local. The 200 branch overwrites it, and every later check in that branch
     * reads the value stored here.
     */
    var jsonString: String? = null

    /**
     * These literal messages go to ErrorCallBack on most failures. The non-JSON body branch and
     * the null-response branch use string resources with similar names instead.
     */
    private val jsonparsing_error_message =
        "Something went wrong with server"
    private val exception_api_error_message =
        "Something went wrong kindly try again"
    private val internet_error_message =
        "No internet connection"

     /**
    * Network call to get responses for APIs
    * */
    fun NetworkAPICall(
        apiType: String,
        showprogress: Boolean,
        method: String,
        apiRequest: JsonObject
    ) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // method must only run while it is attached. When offline, no request is built and the
        // internet message goes straight to ErrorCallBack.
        if (Helper.isConnected(requireActivity())) {
            if (showprogress) {
                mprogress.show()
            }

            // Check whether the stored access token is empty
            accessToken = if (SharedPreference.getInstance().getString(Const.ACCESS_TOKEN) == "") {
                ""
            } else {
                // Example: a stored token "abc" becomes Const.Bearer, a space, then "abc". An
                // empty stored token sends an empty Authorization value instead.
                Const.Bearer + " " + SharedPreference.getInstance()
                    .getString(Const.ACCESS_TOKEN)
            }

            // The client secret and client id are read again on every call, so a change in
            // preferences applies to the next request without rebuilding the fragment.
            AMS_CLIENT_SECRET = SharedPreference.getInstance()
                .getString(com.raltafen.app82498.constants.Constants.AMS_CLIENT_SECRET)
            AMS_CLIENT_ID = SharedPreference.getInstance()
                .getString(com.raltafen.app82498.constants.Constants.AMS_CLIENT_ID)

            // Ion Library for making API Calls
            getAPIB(apiType, method, apiRequest)
                ?.setLogging("MyLogs", Log.VERBOSE)
                ?.setHeader(
                    Const.ACCEPT,
                    APPLICATION_JSON
                )
                ?.setHeader(
                    Const.AMSCLIENTID,
                    AMS_CLIENT_ID
                )
                ?.setHeader(
                    Const.AMSCLIENTSECRET,
                    AMS_CLIENT_SECRET
                )
                ?.setHeader(
                    "Content-Type",
                    APPLICATION_JSON
                )
                ?.setHeader("UDID", SharedPreference.getInstance().getString("UDID"))
                ?.setHeader("X-App-Device-Type", "Android")
                ?.setHeader("X-App-Ver", SharedPreference.getInstance().getString(com.raltafen.app82498.constants.Constants.VERSIONNAME))
                ?.setHeader(
                    "X-App-Code-Ver",
                    com.raltafen.app82498.constants.Constants.APP_CODE_VERSION
                )
                ?.addHeader(
                    if (wacApp.IS_DEMO) "X-App-Demo-Token" else null,
                    if (wacApp.IS_DEMO) com.raltafen.app82498.constants.Constants.APP_DEMO_TOKEN else null
                )
                ?.setHeader(Const.AUTHORIZATION, accessToken)
                ?.asString()
                ?.withResponse()
                ?.setCallback { e, response ->
                    if (response != null) {
                        // Branches are tried in order and only the first match runs. A status code
                        // matched by no other branch gets the API error message.
                        when (response.headers.code()) {
                            // Success path: the body decides the callback form. A body starting
                            // with "[" becomes a JSONArray. One starting with "{" becomes a
                            // JSONObject. Anything else is an error.
                            200 -> {
                                try {
                                    // The cast exception is swallowed here, so the checks below
                                    // run on whatever jsonString holds after this line.
                                    jsonString = response.result as String
                                } catch (ex: Exception) {

                                }

                                try {
                                    if (showprogress)
                                        mprogress.hide()

                                    // A JSONException from parsing, or from a subclass
                                    // SuccessCallBack (declared to throw it), is caught below and
                                    // only printed. In that case neither callback runs for this
                                    // response.
                                    try {
                                        // Ion can deliver both a response and an exception. A
                                        // non-null e here is reported as the generic API error
                                        // even though the status was 200.
                                        if (e == null) {
                                            if (jsonString != null && jsonString!!.isNotEmpty()) {
                                                if (showprogress)
                                                    mprogress.hide()


                                                // The test is a plain prefix match. A body with
                                                // leading whitespace, such as " {...}", matches
                                                // neither prefix and falls through to the parsing
                                                // error.
                                                if (jsonString!!.startsWith("[")) {
                                                    val jsonArray = JSONArray(jsonString!!)
                                                    // For array responses, the request's own body is
                                                    // passed as the fifth argument and an empty
                                                    // JSONObject as the first. The cast to JsonObject
                                                    // assumes the subclass built the request with a Gson
                                                    // JsonObject body.
                                                    if (response.request.body != null) {
                                                        val requestBody = JSONObject()
                                                        val jsonObject =
                                                            response.request.body.get() as JsonObject
                                                        SuccessCallBack(
                                                            requestBody,
                                                            apiType,
                                                            method,
                                                            jsonArray,
                                                            jsonObject
                                                        )
                                                    } else {
                                                        // When the request had no body, SuccessCallBack
                                                        // still gets non-null values: an empty JSONObject
                                                        // and an empty JsonObject.
                                                        SuccessCallBack(
                                                            JSONObject(),
                                                            apiType,
                                                            method,
                                                            jsonArray,
                                                            JsonObject()
                                                        )
                                                    }
                                                } else if (jsonString!!.startsWith("{")) {
                                                    // For object responses, the parsed object comes
                                                    // first, an empty array fills the array slot, and
                                                    // the caller's apiRequest is passed back unchanged.
                                                    SuccessCallBack(
                                                        JSONObject(jsonString!!),
                                                        apiType,
                                                        method,
                                                        JSONArray(),
                                                        apiRequest
                                                    )
                                                } else {
                                                    // Example: a 200 body of plain text such as OK
                                                    // reaches this branch and is reported with the
                                                    // resource message.
                                                    ErrorCallBack(
                                                        requireContext().getString(com.raltafen.app82498.R.string.jsonparsing_error_message),
                                                        apiType
                                                    )
                                                }

                                            } else {
                                                // An empty or missing body on a 200 counts as a
                                                // parsing error, not a success.
                                                if (showprogress)
                                                    mprogress.hide()
                                                ErrorCallBack(jsonparsing_error_message, apiType)
                                            }

                                        } else {
                                            if (showprogress)
                                                mprogress.hide()
                                            ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e1: JSONException) {
                                        e1.printStackTrace()
                                    }

                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }

                            }
                            // 201 is handled as an error here. The body must be a JSON object
                            // holding both Const.FRAGMENTERROR and "error". If either key is
                            // missing, getString throws JSONException and the parsing message is
                            // reported.
                            com.raltafen.app82498.constants.Constants.CODE_201, com.raltafen.app82498.constants.Constants.CODE_400, com.raltafen.app82498.constants.Constants.CODE_401, com.raltafen.app82498.constants.Constants.CODE_403, com.raltafen.app82498.constants.Constants.CODE_404, com.raltafen.app82498.constants.Constants.CODE_405 -> {
                                // The raw body is logged at error level before parsing, so each
                                // failed response shows up in Logcat under the tag RESPONSE.
                                val result = response.result as String
                                Log.e("RESPONSE", result)
                                if (showprogress)
                                    mprogress.hide()
                                try {
                                    if (e == null) {
                                        if (result.isNotEmpty()) {
                                            val jsonObject = JSONObject(result)
                                            if (showprogress)
                                                mprogress.hide()
                                            val message = "Message: " + jsonObject.getString(
                                                Const.FRAGMENTERROR
                                            )
                                            // Only the "error" field reaches the callback. The
                                            // Const.FRAGMENTERROR lookup above matters only
                                            // because a missing key throws.
                                            val error = jsonObject.getString("error")
                                            // Example: an error value "Error: Invalid email"
                                            // becomes " Invalid email". The markers are removed
                                            // but the leading space stays.
                                            ErrorCallBack(
                                                error.replace("[message]", "")
                                                    .replace("Error:", ""), apiType
                                            )
                                        } else {
                                            if (showprogress)
                                                mprogress.hide()
                                            ErrorCallBack(jsonparsing_error_message, apiType)
                                        }

                                    } else {
                                        if (showprogress)
                                            mprogress.hide()
                                        ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                    // Unlike the 200 branch, a JSONException here still produces
                                    // an ErrorCallBack with the parsing message.
                                    ErrorCallBack(jsonparsing_error_message, apiType)
                                }
                            }
                            // This branch matches the one above except for the required key. The
                            // body must hold Const.MESSAGE plus "error", or the parsing message is
                            // reported.
                            com.raltafen.app82498.constants.Constants.CODE_422 -> {
                                val result = response.result as String
                                Log.e("RESPONSE", result)
                                if (showprogress)
                                    mprogress.hide()
                                try {
                                    if (e == null) {
                                        if (result.isNotEmpty()) {
                                            val jsonObject = JSONObject(result)
                                            if (showprogress)
                                                mprogress.hide()
                                            val message = "Message: " + jsonObject.getString(
                                                Const.MESSAGE
                                            )
                                            val error = jsonObject.getString("error")
                                            // The same marker stripping as above applies. Only the
                                            // cleaned "error" text is passed on.
                                            ErrorCallBack(
                                                error.replace("[message]", "")
                                                    .replace("Error:", ""), apiType
                                            )
                                        } else {
                                            if (showprogress)
                                                mprogress.hide()
                                            ErrorCallBack(jsonparsing_error_message, apiType)
                                        }

                                    } else {
                                        if (showprogress)
                                            mprogress.hide()
                                        ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                    ErrorCallBack(jsonparsing_error_message, apiType)
                                }
                            }
                            // A no-content status counts as success. SuccessCallBack gets an empty
                            // object, an empty array and the original apiRequest, so subclasses
                            // must handle empty results for this apiType.
                            com.raltafen.app82498.constants.Constants.CODE_204 -> {
                                Log.e("RESPONSE", response.result as String)
                                if (showprogress)
                                    mprogress.hide()
                                try {
                                    if (e == null) {

                                        // Nothing in this block parses JSON. The JSONException
                                        // catch below can only see one thrown by a subclass
                                        // SuccessCallBack.
                                        if (showprogress)
                                            mprogress.hide()
                                        SuccessCallBack(
                                            JSONObject(),
                                            apiType,
                                            method,
                                            JSONArray(),
                                            apiRequest
                                        )
                                    } else {
                                        if (showprogress)
                                            mprogress.hide()
                                        ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }
                            }
                            // For server errors, the raw response body is passed to ErrorCallBack
                            // as the message text, without any JSON parsing.
                            500, 501, 502, 503, 504, 505 -> {
                                if (showprogress) mprogress.hide()
                                ErrorCallBack(response.result.toString(), apiType)
                            }
                            else -> {
                                // Any status code that no earlier branch matches, such as a 3xx,
                                // ends here with the generic API error message.
                                if (showprogress) mprogress.hide()
                                ErrorCallBack(exception_api_error_message, apiType)
                            }
                        }
                    } else {
                        // A null response means Ion produced no HTTP result at all. The message
                        // here comes from a string resource, not the private field.
                        if (showprogress)
                            mprogress.hide()
                        ErrorCallBack(resources.getString(R.string.exception_api_error_message), apiType)
                    }
                }

        } else {
            // The dialog has not been shown in this path. Calling hide here only keeps the exit
            // behavior the same as in the other paths.
            if (showprogress)
                mprogress.hide()
            ErrorCallBack(internet_error_message, apiType)
        }
    }


    /**
     * For Success callback
     * It will process further as per the app
     * */
    @Throws(JSONException::class)
    abstract fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    )

    /**
     * For Error callback
     * It will process further as per the app
     * */
    abstract fun ErrorCallBack(
        jsonstring: String,
        apitype: String
    )


    /**
     * Rewritten at the start of every online call and then sent as the Authorization header. It
     * holds "" or the Const.Bearer prefix followed by the stored token.
     */
    private var accessToken = ""
    private val APPLICATION_JSON = "application/json"
    /**
     * The client secret and client id are filled from SharedPreference just before each request.
     * They keep their last values between calls.
     */
    private var AMS_CLIENT_SECRET = ""
    private var AMS_CLIENT_ID = ""

    /**
     * Returns the Ion request builder for the given apitype, method and body. If it returns null,
     * the safe-call chain stops: no request is sent, neither callback runs, and nothing in this
     * class hides a dialog shown for that call.
     */
    abstract fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed only if it is still showing, so it does not outlive the fragment
        // when a request is still pending at destruction.
        if (mprogress.isShowing) {
            mprogress.dismiss()
        }
    }
}
