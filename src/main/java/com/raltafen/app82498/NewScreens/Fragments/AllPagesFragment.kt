/*
 * Loads the store's page list each time the view is created and shows each title in a plain
 * ListView. onViewCreated starts a NetworkCall for API_GET_PAGES, getAPIB supplies the Ion
 * request, and SuccessCallBack parses the array into pages and rebuilds the adapter. pages is
 * shared state: the click listener indexes it by list position, so it must stay in the same order
 * as the adapter's titles.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.Home.activity.WebViewActivity
import com.raltafen.app82498.ModelClasses.PagesData
import com.raltafen.app82498.NewScreens.CustomWebviewActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import org.json.JSONArray
import org.json.JSONObject

/**
 * The "pages" bottom tab: lists the store's pages (API_GET_PAGES) and opens one the way the drawer
 * opens a page: WebViewActivity when cms_settings.enable_web_view_interface_bool is "0", otherwise
 * CustomWebviewActivity with its link.
 */
class AllPagesFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    private val api = API.getInstance()
    /**
     * Filled only by SuccessCallBack, which clears it first so a repeated response replaces the
     * list instead of appending to it.
     */
    private val pages = ArrayList<PagesData>()
    private var list: ListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_all_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SharedPreference.getInstance().selectedStore?.theme?.base_style?.let {
            // Runs only when a store, its theme and its base_style are all set; otherwise the
            // layout's own colours stay.
            view.findViewById<TextView>(R.id.toolbar_title).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(it.header_primary_color)))
            view.findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(it.header_secondary_color)))
        }
        list = view.findViewById(R.id.allPagesList)
        // A position maps straight into pages because the adapter is built from pages in the same
        // order. Before any data arrives the list is empty, so no click can reach this.
        list!!.setOnItemClickListener { _, _, position, _ -> openPage(pages[position]) }
        NetworkCall(this, requireActivity()).NetworkAPICall(api.API_GET_PAGES, true, Const.GET, JsonObject())
    }

    private fun openPage(page: PagesData) {
        val cms = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
        val bundle = Bundle()
        bundle.putString("link", page.link)
        bundle.putString("page_id", page.id.toString())
        // A null setting, for example when no store is selected, is not "0", so it also opens
        // CustomWebviewActivity with only link and page_id.
        val intent = if (cms == "0") {
            // Only the WebViewActivity path gets slug, body and date. slug is the raw rendered
            // title, or empty when the page has no title.
            bundle.putString("slug", page.title?.rendered ?: "")
            bundle.putString("body", page.content?.rendered)
            bundle.putString("date", page.date)
            Intent(requireContext(), WebViewActivity::class.java)
        } else Intent(requireContext(), CustomWebviewActivity::class.java)
        intent.putExtra("extra", bundle)
        startActivity(intent)
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        if (apitype == api.API_GET_PAGES) Ion.with(requireContext()).load(method, apitype).setTimeout(15000) else null

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // isAdded is checked because the response can arrive after the fragment has left its
        // activity, when requireContext would throw.
        if (apitype != api.API_GET_PAGES || !isAdded) return
        pages.clear()
        for (i in 0 until jsonArray.length())
            pages.add(Helper.getGson(PagesData::class.java).fromJson(jsonArray.get(i).toString(), PagesData::class.java))
        // Html.fromHtml decodes entities and drops tags, so a title of "About &amp; Us" shows as
        // "About & Us".
        list?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            pages.map { Html.fromHtml(it.title?.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString() })
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // jsonstring is shown as it is, and only while the fragment is attached.
        if (isAdded) Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
