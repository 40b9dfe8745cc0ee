package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product

/** Dashboard cards of the recently viewed products (prod_1xn, from Room); a tap opens the product. */
class SectionListDataAdapter_RecentlyViewed(context: Context, itemsList: ArrayList<Product>?) : SectionCardAdapter(context, itemsList) {
    override fun open(item: Product) = openProduct(item)
}
