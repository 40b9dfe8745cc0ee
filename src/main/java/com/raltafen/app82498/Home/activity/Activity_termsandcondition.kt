/*
 * Shows a static terms screen under a toolbar titled "Terms & Conditions", with the cart icon
 * hidden and the back icon closing the activity. The toolbar is then coloured from the selected
 * store's theme: the header primary colour goes to the status bar and toolbar background, and the
 * header secondary colour goes to the title and back icon. initViews runs before setUiColor
 * because the colouring dereferences the toolbar views with !!.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference

class Activity_termsandcondition : AppCompatActivity() {

    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_termsandcondition)
        initViews()
        setUiColor()
    }

    private fun initViews() {
        card_toolbar = findViewById<CardView>(R.id.card_toolbar)
        iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_cart = findViewById<ImageView>(R.id.iv_cart)

        text_toolbar = findViewById<TextView>(R.id.text_toolbar)
        text_toolbar!!.setText("Terms & Conditions")

        iv_cart!!.visibility = View.GONE

        iv_back!!.setOnClickListener { v -> finish() }

    }

    private fun setUiColor() {

        // A missing saved store becomes a fresh StoreData() and a missing theme becomes Theme(),
        // so baseStyle is whatever base_style those defaults hold and the null check below decides
        // whether any colouring happens.
        val selectedStore: StoreData = SharedPreference.getInstance().selectedStore ?: StoreData()
        baseStyle = (selectedStore.theme ?: Theme()).base_style
        if (baseStyle != null) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Color.parseColor throws IllegalArgumentException when the verified colour string is
            // not in a format it accepts.
            window.statusBarColor = Color.parseColor(
                Helper.colorcodeverify(baseStyle?.header_primary_color))

            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // SRC_IN keeps the icon's alpha shape but replaces its pixels with the header
            // secondary colour, so the arrow matches the title text.
            iv_back!!.setColorFilter(Color.parseColor(
                Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                PorterDuff.Mode.SRC_IN)
        }
    }
}
