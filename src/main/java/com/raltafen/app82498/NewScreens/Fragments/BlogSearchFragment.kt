/*
 * Runs a blog post search each time the keyboard's search action is pressed with non-blank text.
 * The editor listener stores the trimmed text in keyword and starts a NetworkCall for API_BLOGS.
 * getAPIB reads that same field to add it as the "search" query. SuccessCallBack turns the
 * returned array into Product objects shown by SectioListDataAdapter_Prod1xn_Blog.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.dummyDashboard.SectioListDataAdapter_Prod1xn_Blog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Blog search (bottom-bar "post_search" tab and BlogSearchReplacementActivity): a search field
 * whose submit lists the matching posts; a post opens as on the dashboard.
 */
class BlogSearchFragment : Fragment(), NetworkCall.MyNetworkCallBack {

    private var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_blog_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.blogSearchList).layoutManager = LinearLayoutManager(context)
        view.findViewById<EditText>(R.id.blogSearchEditText).setOnEditorActionListener { field, actionId, _ ->
            keyword = field.text.toString().trim()
            // Returning false leaves other actions and blank input to the default handling, while
            // returning true marks the search as consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || keyword.isEmpty()) return@setOnEditorActionListener false
            Helper.closeKeyboard(requireActivity())
            NetworkCall(this, requireActivity()).NetworkAPICall(API.getInstance().API_BLOGS, true, Const.GET, JsonObject())
            true
        }
    }

    /**
     * Builds the request for any apitype, always as a GET with keyword as the "search" query
     * parameter, and ignores method.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(requireContext()).load(Const.GET, apitype).addQuery("search", keyword)

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // TypeToken keeps the ArrayList<Product> element type that erasure would lose, so Gson
        // builds Product objects rather than maps.
        val posts: ArrayList<Product> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<Product>>() {}.type)
        // Each response gets a new adapter that replaces the previous results, and view?. skips
        // this when the view is already gone.
        view?.findViewById<RecyclerView>(R.id.blogSearchList)?.adapter = SectioListDataAdapter_Prod1xn_Blog(requireContext(), posts)
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
