/*
 * Shows an age-consent screen styled from the selected store's login and signup theme, then sends
 * the user on or closes. onCreate inflates the layout, binds views and click handlers in
 * initviews, and then applies colors, background, consent texts and logo in setUiColor. onResume
 * reads the saved language code, sets the locale, and calls initviews again so the button labels
 * reload in that language. Declining clears the age and checked flags and finishes. Accepting sets
 * the checked flag and opens HomeActivity for a logged-in session or a guest, or LoginActivity
 * otherwise.
 */
package com.raltafen.app82498.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.ModelClasses.StoreModel.LoginsignupScreen
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide
import java.util.Locale

class AgeValidateActivity : AppCompatActivity() {
    private var loginsignup_screens: LoginsignupScreen? = null
    private var store: StoreData? = null
    private var baseStyle: BaseStyle? = null
    private lateinit var background_image: ImageView
    private lateinit var parent_layout: RelativeLayout
    private lateinit var logo_text: TextView
    private lateinit var image_logo: ImageView
    private lateinit var textcloseapp: TextView
    private lateinit var btnacceptage: TextView
    private lateinit var textagecontent: TextView
    private lateinit var textagedesc: TextView
    internal lateinit var child_sign_in: RelativeLayout
    /**
     * lan holds the raw saved language code; first and second hold its halves, and onResume
     * refills all three each time.
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null
    private var IS_WP_SKIP_LOGIN: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_validatenew)
        initviews()
        setUiColor()
    }

    private fun initviews() {
        background_image = findViewById(R.id.background_image)
        parent_layout = findViewById(R.id.parent_layout)
        child_sign_in = findViewById(R.id.child_sign_in)
        logo_text = findViewById(R.id.logo_text)
        textcloseapp = findViewById(R.id.textcloseapp)
        btnacceptage = findViewById(R.id.btnacceptage)
        // The labels are set here, not in the layout, because initviews runs again after
        // applyLanguage, which reloads these strings for the new locale.
        btnacceptage.setText(R.string.accept)
        textcloseapp.setText(R.string.closeapp)
        textagecontent = findViewById(R.id.textagecontent)
        textagedesc = findViewById(R.id.textagedesc)
        // Declining writes false to both the age and checked flags before closing, and opens no
        // other screen.
        textcloseapp.setOnClickListener {
            SharedPreference.getInstance().putBoolean(Constants.AGE_ABOVE18,false)

            SharedPreference.getInstance().putBoolean(Constants.AGE_ABOVE18, false)
 SharedPreference.getInstance().putBoolean(Constants.isChecked, false)
            finish()

        }
        btnacceptage.setOnClickListener {

            SharedPreference.getInstance().putBoolean(Constants.isChecked, true)
           // A logged-in session is checked before the guest flag, so a user who is both goes the
           // same way. Every branch finishes this activity, so Back does not return to the consent
           // screen.
           if(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false))
            {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
            else if(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
            {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
            else {
                // The header flag is nested in a Bundle under the "extra" key rather than put
                // directly on the intent.
                val intent = Intent(this, LoginActivity::class.java)
                val bundle = Bundle()
                bundle.putString("header", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)
                finish()
            }
        }
    }

    //set language ============================================
    override fun onResume() {
        super.onResume()

        // Splits a code like "en-US" into first "en" and second "US". A code without "-" (e.g.
        // "en") throws on parts[1], and the catch keeps the whole code as first.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            val parts: kotlin.collections.List<String> = lan!!.split("-")
            this.first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }
        // This runs on every resume, so coming back from another screen applies the saved language
        // again.
        applyLanguage(this, first!!)
    }

    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val resources = this@AgeValidateActivity.resources
        val displayMetrics = resources.displayMetrics
        // setDefault changes the JVM-wide default locale. updateConfiguration then makes this
        // activity's resources resolve strings for that locale.
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        // Calling initviews again rebinds views and reattaches the listeners. Only the two labels
        // it sets change language; the consent texts from the store keep their values.
        initviews()
    }

    private fun setUiColor() {
        // All theming here depends on a selected store; without one, store stays null
        // and only the logo section below runs, using an empty LoginsignupScreen.
        if (SharedPreference.getInstance().getSelectedStore() != null) {
            baseStyle =
                SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
            store = SharedPreference.getInstance().getSelectedStore()
                ?: StoreData()
            // Only an image name that is exactly empty picks the color branch. For a null name,
            // equals returns false, so the image branch runs.
            if (!store?.theme?.loginsignup_screen?.login_screen_bg_image.equals("")) {
                // The URL is aws_url/user_id/app_id/, then the background directory, then the
                // image name, with no separator between the last two.
                var backgroundUrl = store?.aws_url + "/" + store?.theme?.loginsignup_screen!!.user_id + "/" + store?.theme?.loginsignup_screen!!.app_id + "/" +
                        store!!.aws_directory!!.loginRegister!!.loginBackground!!.background + "" + store?.theme?.loginsignup_screen!!.login_screen_bg_image
                Log.e("login background", backgroundUrl!!)

                // With an overlay color, child_sign_in is tinted and given an alpha. Without one,
                // the image itself is dimmed to 0.62.
                if (store?.theme?.loginsignup_screen?.opacity_color != null && store?.theme?.loginsignup_screen?.opacity_color!!
                        .isNotEmpty()
                ) {
                    child_sign_in.setBackgroundColor(Color.parseColor(store?.theme?.loginsignup_screen?.opacity_color))
                    // opacity percent mapped onto the 0-255 alpha range
                    val opacity = (store?.theme?.loginsignup_screen?.opacity_percent!!
                        .toInt() * 255 / 100).toDouble()
                    // Worked example: opacity_percent "50" gives 50*255/100 = 127 by integer
                    // division, which is formatted as "127" and parsed as 127.0.
                    val opac = String.format(Locale.US, "%.0f", opacity).toDouble()
                    Log.e("Opacity", opac.toString())
                    // 127.0 becomes "127.0", and removing ".0" leaves "127", so the overlay alpha
                    // is 127 out of 255. A value of 100 gives 255.
                    child_sign_in.background!!.alpha = opac.toString().replace(".0", "").toInt()
                } else {
                    background_image.alpha = 0.62f
                }
                Glide.with(this@AgeValidateActivity).load(backgroundUrl)
                    .into(background_image)

            } else {
                // An empty background color falls back to black.
                if (store?.theme?.loginsignup_screen?.login_screen_bg_color == "") {
                    parent_layout.setBackgroundColor(Color.parseColor("#000000"))
                } else {
                    parent_layout.setBackgroundColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                store?.theme?.loginsignup_screen?.login_screen_bg_color!!
                            )
                        )
                    )
                }
            }

            // Both consent texts and the close link use the primary color; only the accept button
            // uses the button text color.
            textagecontent.setTextColor(Color.parseColor(Helper.colorcodeverify(
                store?.theme?.loginsignup_screen?.login_screen_primary_color!!
            )))
            textagedesc.setTextColor(Color.parseColor(Helper.colorcodeverify(
                store?.theme?.loginsignup_screen?.login_screen_primary_color!!
            )))
            textcloseapp.setTextColor(Color.parseColor(Helper.colorcodeverify(
                store?.theme?.loginsignup_screen?.login_screen_primary_color!!
            )))
            btnacceptage.setTextColor(Color.parseColor(Helper.colorcodeverify(
                store?.theme?.loginsignup_screen?.login_screen_button_text_color!!
            )))
            val buttonBackground = btnacceptage.background

            // The tint is applied only when the button has a background drawable; otherwise the
            // button keeps no fill.
            if (buttonBackground != null) {
                buttonBackground.setTint(
                    Color.parseColor(Helper.colorcodeverify(
                        store?.theme?.loginsignup_screen?.login_screen_button_color!!
                    ))
                )
            }

           // Title and description come from the consent form add-on. A null value leaves the
           // TextView empty.
           textagecontent.setText(store?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title)
            textagedesc.setText(store?.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description)
        }
        // Without a selected store, this falls back to a fresh LoginsignupScreen, so the logo
        // section below still runs with no store data.
        loginsignup_screens = store?.theme?.loginsignup_screen ?: LoginsignupScreen()

        // A blank or whitespace-only logo image name shows the text logo and hides both image
        // containers.
        if (loginsignup_screens?.login_screen_app_logo_image.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_logoimg).visibility = View.GONE
            findViewById<ImageView>(R.id.logo_img_signup).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_logotext).visibility = View.VISIBLE
            logo_text.visibility = View.VISIBLE
            logo_text.text = loginsignup_screens?.login_screen_app_logo_text ?: ""
            // The text color is set only for a non-empty value, so otherwise the layout's color
            // stays.
            if ((loginsignup_screens?.login_screen_app_logo_text_color ?: "") != "") {
                logo_text.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            loginsignup_screens?.login_screen_app_logo_text_color ?: ""
                        )
                    )
                )
            }


        } else {
            findViewById<LinearLayout>(R.id.ll_logoimg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.logo_img_signup).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_logotext).visibility = View.GONE
            logo_text.visibility = View.GONE

            // Missing store, directory and image parts become empty strings, so the URL is still
            // built and passed to Glide without throwing.
            val image_url =
                (store?.aws_url ?: "") + "/" + loginsignup_screens!!.user_id + "/" + loginsignup_screens?.app_id + "/" + (store?.aws_directory?.loginRegister?.loginLogo?.logo ?: "") + "" + (loginsignup_screens!!.login_screen_app_logo_image ?: "")
            Log.e("logo image url ", image_url)

            Glide.with(this@AgeValidateActivity).load(image_url).into(findViewById<ImageView>(R.id.logo_img_signup))
        }
    }

    /**
     * The default handling closes the screen first, and then the variation list held in
     * SharedPreference is emptied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SharedPreference.getInstance().variationArrayList.clear()
    }
}
