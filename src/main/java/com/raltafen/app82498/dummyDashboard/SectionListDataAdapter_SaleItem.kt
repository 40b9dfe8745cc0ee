package com.raltafen.app82498.dummyDashboard

import android.content.Context
import com.raltafen.app82498.ModelClasses.products.Product

/** Dashboard cards of the sale products (prod_2x2); a tap opens the product. */
class SectionListDataAdapter_SaleItem(context: Context, itemsList: ArrayList<Product>?) : SectionCardAdapter(context, itemsList) {
    override fun open(item: Product) = openProduct(item)
}
