package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product

/** Dashboard cards of the featured products (prod_4x1); a tap opens the product. */
class SectionListDataAdapter_Featured_products(context: Context, itemsList: ArrayList<Product>?) : SectionCardAdapter(context, itemsList) {
    override fun open(item: Product) = openProduct(item)
}
