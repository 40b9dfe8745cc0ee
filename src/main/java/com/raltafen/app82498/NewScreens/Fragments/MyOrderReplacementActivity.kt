package com.raltafen.app82498.NewScreens.Fragments

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference

/**
 * Hosts MyOrdersFragment in R.id.container (opened from My account and the payment result
 * screens) and tints the status bar with the selected store's header colour.
 */
class MyOrderReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, MyOrdersFragment.newInstance()).commit()
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(SharedPreference.getInstance().selectedStore?.theme?.base_style?.header_primary_color)
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
