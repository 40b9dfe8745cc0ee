package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product

/** Dashboard cards of the products of a prod_1xn section; a tap opens the product. */
class SectionListDataAdapter_Prod1xn(context: Context, itemsList: ArrayList<Product>?) : SectionCardAdapter(context, itemsList) {
    override fun open(item: Product) = openProduct(item)
}
