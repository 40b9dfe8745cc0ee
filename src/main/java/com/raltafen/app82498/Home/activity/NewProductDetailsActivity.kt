/*
 * Shows one product in a header above its review list and lets the user add it to the cart.
 * onCreate either uses a product passed in the extras or fetches one by id. Either way,
 * showProduct fills the header, requests the reviews and records the view, so it needs product to
 * be set and runs again once a fetched product arrives. getAPIB reads productId for both requests,
 * and the related-products button reads it too; showProduct sets it from the product before
 * requesting reviews. Recently viewed products are kept in a Room table updated off the main
 * thread, and the cart is kept in SharedPreference.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.raltafen.app82498.CustomViews.ReviewListViewAdapter
import com.raltafen.app82498.ModelClasses.RecentlyViewedProducts
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.ModelClasses.products.ProductReviews
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * One product: name, image, price, description and its reviews, and "Add to cart". The product
 * comes in Constants.EXTRAS {ProductsActivity.PRODUCT, IMAGE_URL}, or is fetched by the "var_id" extra.
 * Each product shown is recorded as recently viewed; "Related products" lists the related ones.
 */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private var api: API? = null
    private lateinit var nc: NetworkCall
    private var product: Product? = null
    private var imageUrl: String? = null
    /**
     * Starts as "", becomes the "var_id" extra when fetching, and then the product's own id once
     * the product is shown.
     */
    private var productId: String? = ""
    /**
     * The adapter holds this same list, so SuccessCallBack refills it in place and then notifies.
     */
    private val reviews = ArrayList<ProductReviews>()
    private lateinit var reviewAdapter: ReviewListViewAdapter
    private lateinit var header: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_product_details)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.mipmap.back)
        toolbar.setNavigationOnClickListener { finish() }

        val reviewList = findViewById<ListView>(R.id.reviewList)
        // Inflated against the list for its layout params but not attached; addHeaderView with
        // selectable false makes it a first row that scrolls with the reviews and cannot be
        // selected as an item.
        header = layoutInflater.inflate(R.layout.product_details_header, reviewList, false)
        ViewCompat.setTransitionName(header.findViewById(R.id.productName), VIEW_NAME_HEADER_TITLE)
        reviewList.addHeaderView(header, null, false)
        reviewAdapter = ReviewListViewAdapter(this, R.layout.review_list_item, reviews)
        reviewList.adapter = reviewAdapter

        findViewById<Button>(R.id.addToCart).setOnClickListener { addToCart() }
        header.findViewById<View>(R.id.relatedProducts).setOnClickListener {
            // productId is read at tap time, so the button uses whatever the latest load set.
            startActivity(Intent(this, ProductsActivity::class.java).putExtra(ProductsActivity.RELATED_PRODUCT_ID, productId))
        }

        api = API.getInstance()
        nc = NetworkCall(this, this)
        val extras = intent.getBundleExtra(Constants.EXTRAS)
        // A missing bundle or entry leaves product null, and the screen falls back to fetching by
        // id.
        product = extras?.getSerializable(ProductsActivity.PRODUCT) as Product?
        imageUrl = extras?.getString(ProductsActivity.IMAGE_URL)
        if (product != null) {
            showProduct()
        } else {
            productId = intent.getStringExtra("var_id")
            // The product is fetched from the category products endpoint filtered by
            // include[]=productId, and the first result is shown.
            nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, true, Const.GET, JsonObject())
        }
    }

    private fun showProduct() {
        val p = product!!
        // Set before the reviews request below, which getAPIB builds with this id.
        productId = p.id.toString()
        // An image URL from the extras wins; otherwise the product's first image is used, and if
        // there is none the URL stays null.
        if (imageUrl.isNullOrEmpty()) imageUrl = p.productImageList.firstOrNull()?.src
        header.findViewById<TextView>(R.id.productName).text = p.title?.rendered ?: p.name
        header.findViewById<TextView>(R.id.productPrice).text = Constants.currencySymbol + (p.price_ ?: "")
        // Flag 0 is the legacy HTML mode; a missing description shows as empty text.
        header.findViewById<TextView>(R.id.productDescription).text = Html.fromHtml(p.description ?: "", 0)
        Glide.with(this).load(imageUrl).placeholder(R.drawable.placeholder).into(header.findViewById<ImageView>(R.id.productImage))
        nc.NetworkAPICall(api!!.API_PRODUCT_REVIEWS, false, Const.GET, JsonObject())
        recordRecentlyViewed(p)
    }

    /** Puts the product first in the stored recently viewed list (table recently_viewed), without repeats. */
    private fun recordRecentlyViewed(p: Product) {
        // Room work runs on a plain thread because Room refuses queries on the main thread by
        // default; the dao returns one row object holding the whole list.
        Thread {
            val dao = AppDataBase.getAppDatabase(this).recentlyViewedDao()
            val stored: RecentlyViewedProducts? = dao.getRecentlyViewedProducts()
            val viewed = arrayListOf(p)
            // The viewed product goes first and its older copy is skipped: with [A, B, C] stored,
            // viewing B gives [B, A, C].
            stored?.recentlyViewedProducts?.filterTo(viewed) { it.id != p.id }
            val row = stored ?: RecentlyViewedProducts()
            // take keeps at most RECENTLY_VIEWED_MAX, so with 10 stored and a new product, the
            // oldest one falls off.
            row.recentlyViewedProducts = ArrayList(viewed.take(RECENTLY_VIEWED_MAX))
            // The existing row is updated in place; the very first view inserts one.
            if (stored != null) dao.update(row) else dao.insert(row)
        }.start()
    }

    /** Adds one of the product to the cart, or one more if it is there already. */
    private fun addToCart() {
        // Does nothing until a product has been shown or fetched.
        val p = product ?: return
        val cart = SharedPreference.getInstance().cartProductsArrayList
        // Products are matched by id, so a cart entry with quantity 2 becomes 3 here.
        val inCart = cart.firstOrNull { it.id == p.id }
        if (inCart != null) {
            inCart.quantity += 1
        } else {
            p.quantity = 1
            cart.add(p)
        }
        // Writing back the whole list stores both cases, the raised quantity and the new entry.
        SharedPreference.getInstance().cartProductsArrayList = cart
        Toast.makeText(this, R.string.added_to_cart, Toast.LENGTH_SHORT).show()
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_PRODUCT_REVIEWS) {
            // Both requests use GET whatever method is passed, with a 15 second timeout; reviews
            // are filtered by product_id.
            return Ion.with(this).load(Const.GET, apitype).addQuery("product_id", productId).setTimeout(15000)
        } else if (apitype == api!!.API_CATEGORY_PRODUCT) {
            return Ion.with(this).load(Const.GET, apitype).addQuery("include[]", productId).setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_PRODUCT_REVIEWS) {
            // Each reviews response replaces the list instead of adding to it.
            val list: ArrayList<ProductReviews> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<ProductReviews>>() {}.type)
            reviews.clear()
            reviews.addAll(list)
            reviewAdapter.notifyDataSetChanged()
        } else if (apitype == api!!.API_CATEGORY_PRODUCT) {
            val list: ArrayList<Product> = Gson().fromJson(jsonArray.toString(), object : TypeToken<ArrayList<Product>>() {}.type)
            // With no match, the toast is the only feedback and the header stays unfilled.
            if (list.isEmpty()) {
                Toast.makeText(this, R.string.no_data_match, Toast.LENGTH_SHORT).show()
                return
            }
            product = list[0]
            showProduct()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // A failure of either request is shown as a short toast of the returned text.
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** The shared-element name of the product name, as the dashboard starts this screen. */
        const val VIEW_NAME_HEADER_TITLE = "detail:header:title"
        /** How many products the recently viewed list keeps. */
        const val RECENTLY_VIEWED_MAX = 10
    }
}
