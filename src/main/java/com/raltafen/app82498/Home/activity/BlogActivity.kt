/*
 * Lists a blog category's posts or the sticky posts. The "blogs" bundle from the intent gives the
 * toolbar title and the query. NetworkCall asks getAPIB for the request, which adds categories and
 * sticky from the bundle, and SuccessCallBack parses the reply array into Product items for a new
 * adapter. Errors show the message as a toast.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.dummyDashboard.SectioListDataAdapter_Prod1xn_Blog
import org.json.JSONArray
import org.json.JSONObject

/**
 * The posts of a blog category, or the sticky posts, from the "blogs" bundle {SECTION_NAME,
 * SECTION_NAME_LABEL, CATEGORIES_ID, STICKY}; a post opens as on the dashboard.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private var blogs: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        // This is null when the intent has no bundle; the title is then null and the request
        // carries no filters.
        blogs = intent.getBundleExtra("blogs")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = blogs?.getString(Constants.SECTION_NAME_LABEL)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.blogList).layoutManager = LinearLayoutManager(this)
        // getAPIB ignores this empty body and builds the query from the bundle instead.
        NetworkCall(this, this).NetworkAPICall(API.getInstance().API_BLOGS, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val request = Ion.with(this).load(Const.GET, apitype)
        blogs?.getString(Constants.CATEGORIES_ID)?.let { request.addQuery("categories", it) }
        // sticky is sent only when the flag is true; a missing key reads as false.
        if (blogs?.getBoolean(Constants.STICKY) == true) request.addQuery("sticky", "true")
        return request
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // The reply array is parsed through its string form, and each success replaces the adapter
        // instead of appending to it.
        val posts: ArrayList<Product> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<Product>>() {}.type)
        findViewById<RecyclerView>(R.id.blogList).adapter = SectioListDataAdapter_Prod1xn_Blog(this, posts)
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home and only closes the
        // screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
