package com.raltafen.app82498.NewScreens.Fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/**
 * Hosts BlogSearchFragment in R.id.container, as SearchReplacementActivity hosts SearchFragment.
 * HomeActivity's header search starts it when the blog search is the enabled one.
 */
class BlogSearchReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_search_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, BlogSearchFragment()).commit()
    }
}
