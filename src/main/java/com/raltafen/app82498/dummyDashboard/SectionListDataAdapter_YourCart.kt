package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product

/** Dashboard cards of the cart products (prod_1xn "cart"); a tap opens the product. */
class SectionListDataAdapter_YourCart(context: Context, itemsList: ArrayList<Product>?) : SectionCardAdapter(context, itemsList) {
    override fun open(item: Product) = openProduct(item)
}
