/*
 * Shows a paged two-column product grid for one listing picked by the intent, and reloads it when
 * a sort or brand filter comes back. The listing's parameters live partly in fields and partly in
 * companion variables; onCreate resets the companion ones and fills them from the extras before
 * reload asks for the first page. getAPIB builds every listing request from whatever parameters
 * are set, as query values for GET or a JSON body for POST. SuccessCallBack appends each page and
 * clears isLoading so the scroll listener can ask for the next one. Tapping a product opens
 * NewProductDetailsActivity with the product and its image URL.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * Lists the products of a category ("extra" {TITLE, CATEGORY_ID}), a search ("searchKeyword"), a
 * product's related products (RELATED_PRODUCT_ID) or a dashboard section (Constants.DASHBOARD
 * {SECTION_NAME, SECTION_NAME_LABEL}) in a grid. Every page, the first included, is requested by
 * productsRecyclerScrollListener's loadMoreItems.
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    lateinit var nc: NetworkCall
    var api: API? = null
    /**
     * Cleared when a page arrives or fails, so the scroll listener may request again.
     */
    var isLoading = false
    /** The page last requested; loadMoreItems advances it before each request. */
    var currentPage = 0
    var sectionName: String? = ""
    /** The picked brand names, comma separated ("" = no brand filter). */
    var filterValue = ""
    /** Set when the listing is the related products of relatedProductId. */
    var relatedProducts = false
    /**
     * Sent as product_id when not empty.
     */
    private var relatedProductId = ""
    var searchBegin = false
    /** The sort key picked in ActivityShorting ("" = the server's default order). */
    var sortType: String? = ""
    /**
     * Sent as search when not empty.
     */
    private var searchKeyword = ""
    /**
     * Every page loaded so far, in arrival order; the adapter reads this list directly.
     */
    private val products = ArrayList<Product>()
    private lateinit var scrollListener: PaginationScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        api = API.getInstance()
        nc = NetworkCall(this, this)

        // The companion values outlive a screen: each listing starts from its own extras.
        categoryId = ""
        order_ = ""
        orderBy = ""
        valueStat = false
        categorySearched = false
        // Brand filters picked on an earlier screen are dropped as well.
        SharedPreference.getInstance().filtersArrayList!!.clear()

        var title: String? = ""
        val extra = intent.getBundleExtra(Const.extra)
        val dashboard = intent.getBundleExtra(Constants.DASHBOARD)
        // The sources are read in this order and each one sets the title, so when several are
        // present the last one wins, and a dashboard label comes last.
        if (extra != null) {
            title = extra.getString(Constants.TITLE)
            // getInt gives 0 for a missing id, so such a category is sent as "0".
            categoryId = extra.getInt(Constants.CATEGORY_ID).toString()
            categorySearched = true
        }
        if (intent.hasExtra("searchKeyword")) {
            searchKeyword = intent.getStringExtra("searchKeyword") ?: ""
            title = searchKeyword
            searchBegin = true
        }
        if (intent.hasExtra(RELATED_PRODUCT_ID)) {
            relatedProductId = intent.getStringExtra(RELATED_PRODUCT_ID) ?: ""
            title = getString(R.string.related_products)
            relatedProducts = true
        }
        if (dashboard != null) {
            sectionName = dashboard.getString(Constants.SECTION_NAME) ?: ""
            title = dashboard.getString(Constants.SECTION_NAME_LABEL)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        toolbar.setNavigationIcon(R.mipmap.back)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.sortLay).setOnClickListener {
            startActivityForResult(Intent(this, ActivityShorting::class.java), SORT_REQUEST)
        }
        findViewById<LinearLayout>(R.id.filterLay).setOnClickListener {
            startActivityForResult(Intent(this, BrandsActivity::class.java), FILTER_REQUEST)
        }

        val recycler = findViewById<RecyclerView>(R.id.main_recycler)
        // Two columns, so one PAGE_SIZE page of 10 fills five rows.
        val layoutManager = GridLayoutManager(this, 2)
        recycler.layoutManager = layoutManager
        recycler.adapter = ProductsAdapter()
        // The listener is kept so reload can start the first page through it.
        scrollListener = productsRecyclerScrollListener(layoutManager)
        recycler.addOnScrollListener(scrollListener)
        reload()
    }

    /** Empties the grid and requests page 1 of the listing as it now stands. */
    private fun reload() {
        // The old rows are removed first so the new listing's pages are not appended to them.
        products.clear()
        findViewById<RecyclerView>(R.id.main_recycler).adapter!!.notifyDataSetChanged()
        // Reset to 0 so the advance in loadMoreItems asks for page 1.
        currentPage = 0
        scrollListener.loadMoreItems()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sort or filter screen changes nothing and does not reload.
        if (resultCode != RESULT_OK) return
        if (requestCode == SORT_REQUEST && data != null) {
            sortType = data.getStringExtra(ActivityShorting.SORT_KEY)
            // The sort key becomes orderby and the order direction is cleared, so only orderby is
            // sent.
            orderBy = sortType ?: ""
            order_ = ""
            findViewById<TextView>(R.id.sortText).text = data.getStringExtra(ActivityShorting.SORT_LABEL)
            reload()
        } else if (requestCode == FILTER_REQUEST) {
            // BrandsActivity.position picks the filter group, and a missing group gives ""; picks
            // Acme and Zeta become "Acme,Zeta".
            val picked = SharedPreference.getInstance().filtersArrayList!!.getOrNull(BrandsActivity.position)?.selectedItems
            filterValue = picked?.joinToString(",") ?: ""
            reload()
        }
    }

    /** One builder for the three listing endpoints: the listing's parameters as query (GET) or JSON body (POST). */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Any other request type gets no builder.
        if (apitype != api!!.API_CATEGORY_PRODUCT && apitype != api!!.API_SORT_FILTER_SEARCH
                && apitype != api!!.API_ALL_RELATED_PRODUCTS) return null
        val params = JsonObject()
        // Only parameters that are set are sent; page and per_page are sent on every request.
        if (categoryId != "") params.addProperty("category", categoryId)
        if (searchKeyword != "") params.addProperty("search", searchKeyword)
        if (relatedProductId != "") params.addProperty("product_id", relatedProductId)
        if (sectionName != "") params.addProperty("section", sectionName)
        if (orderBy != "") params.addProperty("orderby", orderBy)
        if (order_ != "") params.addProperty("order", order_)
        params.addProperty("page", currentPage)
        params.addProperty("per_page", PAGE_SIZE)
        val brands = JsonArray()
        // Splitting "" yields one empty string, which is skipped, so no filter means no brand
        // values.
        for (brand in filterValue.split(",")) if (brand != "") brands.add(brand)
        if (method == Const.POST) {
            if (brands.size() > 0) params.add("brand", brands)
            // POST sends everything as one JSON body, with the brands as a "brand" array.
            return Ion.with(this).load(Const.POST, apitype).setTimeout(15000).setJsonObjectBody(params) as Builders.Any.B
        }
        var builder = Ion.with(this).load(Const.GET, apitype).setTimeout(15000)
        // GET sends each parameter as text, numbers included: category 15 on page 2 gives
        // category=15&page=2&per_page=10, plus one brand[]=Acme per brand.
        for (key in params.keySet()) builder = builder.addQuery(key, params.get(key).asString)
        for (brand in brands) builder = builder.addQuery("brand[]", brand.asString)
        return builder
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Each page is appended to what is already shown; an empty page adds nothing.
        val page: ArrayList<Product> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<Product>>() {}.type)
        products.addAll(page)
        findViewById<RecyclerView>(R.id.main_recycler).adapter!!.notifyDataSetChanged()
        isLoading = false
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Clearing the flag lets the next scroll make a request again.
        isLoading = false
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /** Calls loadMoreItems when the grid is scrolled to its end and the last page was a full one. */
    abstract class PaginationScrollListener(private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visible = layoutManager.childCount
            val total = layoutManager.itemCount
            val first = layoutManager.findFirstVisibleItemPosition()
            // Loads when nothing is loading, it is not the last page, some row is visible and the
            // last visible row reaches the end: 6 visible from position 14 of 20 items gives 20 ≥
            // 20. With fewer than PAGE_SIZE items in all, nothing more is requested.
            if (!isLoading_() && !isLastPage() && first >= 0 && visible + first >= total && total >= PAGE_SIZE) {
                loadMoreItems()
            }
        }

        abstract fun loadMoreItems()

        abstract fun isLastPage(): Boolean

        abstract fun isLoading_(): Boolean
    }

    private inner class ProductsAdapter : RecyclerView.Adapter<ProductsAdapter.Holder>() {

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.productImage)
            val name: TextView = itemView.findViewById(R.id.productName)
            val price: TextView = itemView.findViewById(R.id.productPrice)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.products_grid_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val product = products[position]
            // The first image, or null when the product has none.
            val imageUrl = product.productImageList.firstOrNull()?.src
            holder.name.text = product.title?.rendered ?: product.name
            holder.price.text = Constants.currencySymbol + (product.price_ ?: "")
            Glide.with(this@ProductsActivity).load(imageUrl).placeholder(R.drawable.placeholder).into(holder.image)
            holder.itemView.setOnClickListener {
                // The details screen gets the product itself and the same image URL the grid
                // shows, so it does not fetch the product again.
                val bundle = Bundle()
                bundle.putSerializable(PRODUCT, product)
                bundle.putString(IMAGE_URL, imageUrl)
                val intent = Intent(this@ProductsActivity, NewProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int = products.size
    }

    companion object {
        /**
         * PRODUCT and IMAGE_URL are the bundle keys that NewProductDetailsActivity reads under
         * Constants.EXTRAS.
         */
        const val PRODUCT = "product"
        const val IMAGE_URL = "image_url"
        const val RELATED_PRODUCT_ID = "related_product_id"
        /**
         * Sent as per_page and also used in the scroll listener's check on the total item count.
         */
        const val PAGE_SIZE = 10
        private const val SORT_REQUEST = 1
        private const val FILTER_REQUEST = 2
        /**
         * These are shared by every instance and reachable from other classes; onCreate resets
         * them so one listing's values do not carry into the next.
         */
        var categoryId = ""
        var order_ = ""
        var orderBy = ""
        var valueStat = false
        var categorySearched = false
    }
}
