package com.raltafen.app82498.NewScreens.Fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/**
 * Hosts ProductCategoryFragment in R.id.container, as SearchReplacementActivity hosts SearchFragment.
 * The dashboard's category view-all starts it; the fragment reads its Constants.DASHBOARD bundle.
 */
class ProductCategoryReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_category_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, ProductCategoryFragment()).commit()
    }
}
