/*
 * Shows the post-order screen by reusing the payment_fail layout with thank-you texts, then wires
 * two buttons. Home restarts HomeActivity and closes this screen, and view orders opens the orders
 * screen with a bundle under "extra". Guests never see the orders button, and when the selected
 * store has a base style, that button takes the style's colours.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.NewScreens.Fragments.MyOrderReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

/**
 * Shown after a paid order: the payment_fail layout with the thank-you texts, "View orders"
 * (hidden for guests) and "Go to home", as Activity_paymentfail offers them.
 */
class Activity_Thanks : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_fail)
        findViewById<TextView>(R.id.orderStatus).setText(R.string.thank_you)
        findViewById<TextView>(R.id.orderStatusContent).setText(R.string.order_placed)
        findViewById<View>(R.id.goToHome).setOnClickListener {
            val i = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP removes the activities above an existing HomeActivity, so going back from
            // home does not return to this screen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            finish()
        }
        val viewOrdersBtn = findViewById<Button>(R.id.viewOrdersBtn)
        viewOrdersBtn.setOnClickListener {
            val i = Intent(this, MyOrderReplacementActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            // The orders screen receives iv_back = "yes" inside the "extra" bundle; unlike the
            // home button, this listener does not finish this screen.
            bundle.putString("iv_back", "yes")
            i.putExtra("extra", bundle)
            startActivity(i)
        }
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            viewOrdersBtn.visibility = View.GONE
        }
        val baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            // parseColor throws IllegalArgumentException for a colour string it cannot read, so
            // colorcodeverify must return a valid colour string.
            viewOrdersBtn.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_color)))
            viewOrdersBtn.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_text_color)))
        }
    }
}
