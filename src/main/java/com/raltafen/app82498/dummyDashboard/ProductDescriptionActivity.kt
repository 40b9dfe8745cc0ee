/*
 * Reuses the section card layout as a whole screen for one product picked out of an
 * intent-supplied list. The image URL comes from its own extra rather than from the product.
 */
package com.raltafen.app82498.dummyDashboard

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants

/** A product of a pattern section: product "pos" of extra "data" with its image ("product_image"), name and price. */
class ProductDescriptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.section_card_item, null), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Both extras are required, since a missing list or index throws. "pos" must parse as an
        // integer within the list, e.g. "2" picks the third product.
        val product = intent.getParcelableArrayListExtra<Product>("data")!![intent.getStringExtra("pos")!!.toInt()]
        // Setting the image height to the screen width makes it square at full width.
        findViewById<View>(R.id.sectionItemImage).layoutParams.height = resources.displayMetrics.widthPixels
        findViewById<TextView>(R.id.sectionItemName).text = Html.fromHtml(product.name ?: "", 0).toString()
        // A null or blank price leaves the line empty. Otherwise the symbol is prefixed, e.g. "$"
        // and "12.50" give "$12.50".
        findViewById<TextView>(R.id.sectionItemDetail).text = if (product.price_.isNullOrBlank()) "" else Constants.currencySymbol + product.price_
        Glide.with(this).load(intent.getStringExtra("product_image") ?: "").placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder).into(findViewById<ImageView>(R.id.sectionItemImage))
    }
}
