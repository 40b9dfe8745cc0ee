/*
 * Shows a payment-failure screen whose texts come from string resources and offers two ways out:
 * the home link and the orders button. Guests, detected by the IS_GUEST preference flag, have the
 * orders button hidden. After the views are bound, the selected store's theme colours the status
 * bar and the orders button. The call order in onCreate matters, because the colouring step uses
 * the views found during setup.
 */
package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.NewScreens.Fragments.MyOrderReplacementActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

class Activity_paymentfail : AppCompatActivity() {

    var orderStatus: TextView? = null
    var iv_ok: ImageView? = null
    var orderStatusContent: TextView? = null
    var viewOrdersBtn: Button? = null

    var goToHome: TextView? = null
    private var baseStyle: BaseStyle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_fail)
        // initViews must run before setUiColor, which dereferences viewOrdersBtn with !!; in the
        // other order it would throw a NullPointerException.
        initViews()
        setUiColor()
    }

    private fun initViews() {

        orderStatus = findViewById<TextView>(R.id.orderStatus)
        orderStatus!!.setText(R.string.failed)

        iv_ok = findViewById<ImageView>(R.id.iv_ok)

        orderStatusContent = findViewById<TextView>(R.id.orderStatusContent)
        orderStatusContent!!.setText(R.string.failed_payment)

        viewOrdersBtn = findViewById<Button>(R.id.viewOrdersBtn)
        viewOrdersBtn!!.setText(R.string.try_again)

        goToHome = findViewById<TextView>(R.id.goToHome)
        goToHome!!.setText(R.string.goTohome)
        goToHome!!.setOnClickListener {
            val i = Intent(this@Activity_paymentfail, HomeActivity::class.java)
            // With CLEAR_TOP, an existing HomeActivity in the task has everything above it
            // removed, and finish() also drops this screen so Back cannot return to it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            finish()
        }


        viewOrdersBtn!!.setOnClickListener {
            val i = Intent(this@Activity_paymentfail, MyOrderReplacementActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The flag is nested: "iv_back" sits inside a Bundle stored under the key "extra", so
            // the receiver has to read the "extra" bundle first and not look for a top-level
            // extra.
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            i.putExtra("extra", bundle)
            // Unlike the home link's handler, no finish() is called here.
            startActivity(i)
        }

        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
            // The button is still coloured in setUiColor while hidden.
            viewOrdersBtn!!.visibility = View.GONE
        }
    }


    private fun setUiColor() {
        // If no store is saved or its theme or base_style is null, baseStyle stays null and all
        // colouring is skipped, so the layout's own colours remain.
        val selectedStore: StoreData? = SharedPreference.getInstance().selectedStore
        baseStyle = selectedStore?.theme?.base_style
        if (baseStyle != null) {
            // statusBarColor exists only from API 21; the button colours below are applied on
            // every version.
            if (Build.VERSION.SDK_INT >= 21) {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            }


            viewOrdersBtn!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            viewOrdersBtn!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
        }
    }


}
