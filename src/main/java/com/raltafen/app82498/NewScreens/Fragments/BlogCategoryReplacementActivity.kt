package com.raltafen.app82498.NewScreens.Fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/**
 * Hosts BlogCategoryFragment in R.id.container, as SearchReplacementActivity hosts SearchFragment.
 * The dashboard's blog-category view-all starts it; the fragment reads its "categories" bundle.
 */
class BlogCategoryReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_category_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, BlogCategoryFragment()).commit()
    }
}
