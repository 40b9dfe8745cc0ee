/*
 * Builds, as an extension on ProductsActivity, the scroll listener that loads the next page of the
 * products grid. Each loadMoreItems call sets the activity's isLoading, raises currentPage and
 * then picks one API call. The choice is made by checking the activity's listing state in a fixed
 * order: sectionName, relatedProducts, categorySearched, searchBegin, sortType, then a default.
 * The listener shares state with the activity through its isLoading, currentPage and companion
 * fields such as categoryId, order_ and orderBy, and it passes an empty JsonObject with every
 * call.
 */
package com.raltafen.app82498.Home.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.Home.activity.ProductsActivity.PaginationScrollListener
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.google.gson.JsonObject

// Pagination listener for the products grid; requests the next page of the current listing
fun ProductsActivity.productsRecyclerScrollListener(
        layoutManager: GridLayoutManager
): ProductsActivity.PaginationScrollListener {
    // Captured because inside the object expression, this refers to the anonymous listener rather
    // than the activity.
    val productsActivity = this
    return object : PaginationScrollListener(layoutManager) {

        /**
         * Only setLoading_ writes this flag; isLoading_ reports the activity's isLoading instead.
         */
        private var loadingState = false

        /**
         * Private and never reassigned, so isLastPage always returns false.
         */
        private var lastPage = false

        override fun isLastPage(): Boolean {
            return this.lastPage
        }

        fun setLoading_(loading_: Boolean) {
            this.loadingState = loading_
        }

        override fun isLoading_(): Boolean {
            return productsActivity.isLoading
        }

        override fun loadMoreItems() {

            // isLoading_ reads this same flag, so it reports true until something clears it on the
            // activity.
            productsActivity.isLoading = true
            // The page is raised before the request is made, for example from 1 to 2.
            productsActivity.currentPage += 1

            // An empty sectionName moves on to the other listing checks. A null one passes this
            // test but fails the next, and so does a name that matches no branch; in both cases no
            // request is made, although the page count has already been raised.
            if (productsActivity.sectionName != "") {
                if (productsActivity.sectionName != null) {
                    when (productsActivity.sectionName) {
                        "sale_products" -> {
                            // The sale listing clears the category and the sort order before
                            // requesting products and hiding the filter and sort bars.
                            ProductsActivity.categoryId = ""
                            ProductsActivity.order_ = ""
                            productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                            productsActivity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                            productsActivity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                        }
                        "featured_products" -> {

                            ProductsActivity.categoryId = ""
                            productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                        }
                        "new_products" -> {


                            ProductsActivity.categoryId = ""

                            // With no filter value, orderBy becomes date and order_ becomes desc,
                            // whatever valueStat is.
                            if (productsActivity.filterValue
                                            .equals("", ignoreCase = false)) {
                                if (ProductsActivity.valueStat) {
                                    ProductsActivity.orderBy = "date"
                                    ProductsActivity.order_ = "desc"

                                } else {
                                    ProductsActivity.orderBy = "date"
                                    ProductsActivity.order_ = "desc"

                                }
                            }
                            productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                            productsActivity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                            productsActivity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                        }
                    }
                }
            } else if (productsActivity.relatedProducts) {


                productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())

            } else if (ProductsActivity.categorySearched) {
                productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
            } else if (productsActivity.searchBegin) {
                productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())

            } else if (productsActivity.sortType != "") {

                productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())

            } else {

                productsActivity.nc.NetworkAPICall(productsActivity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())

            }

            // adapter!! throws if the grid has no adapter; the item count is only logged.
            val mainAdapter = productsActivity.findViewById<RecyclerView>(R.id.main_recycler).adapter!!
            Log.e("AdapterItems", "" + mainAdapter.itemCount)

        }
    }
}
