/*
 * Shows a forgot-password screen inside LoginActivity that takes an email, checks it, posts it to
 * the forgot-password endpoint and goes back when the call succeeds. onViewCreated runs initViews
 * and then setUiColor. initViews reads the language and location from SharedPreference, binds the
 * views and wires the click listeners. setUiColor styles the screen from the selected store's
 * login/signup theme. The submit button passes API_FORGOT_PASSWORD to the inherited
 * NetworkAPICall, and getAPIB and SuccessCallBack match on that same apitype; they dereference api
 * and ctx, so initViews must have run before any network call.
 */
package com.raltafen.app82498.Login.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.CustomViews.AppTextViewRegular
import com.raltafen.app82498.CustomViews.AppTextViewSemiBold
import com.raltafen.app82498.Home.activity.HomeActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.StoreModel.AwsDirectory
import com.raltafen.app82498.ModelClasses.StoreModel.LoginsignupScreen
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.ModelClasses.StoreModel.Theme
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.common.MainFragment
import com.raltafen.app82498.constants.Constants
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Must be hosted by LoginActivity, because every back action and the success callback cast ctx to
 * LoginActivity.
 */
class ForgotPassword : MainFragment() {
    private var store: StoreData? = null
    private var api: API? = null
    /**
     * Set to the host activity in initViews; the casts in the listeners and callbacks throw if the
     * host is any other activity.
     */
    internal var ctx: Context? = null
    internal lateinit var forgotbackgroundimage: ImageView
    internal var progressDialog: Dialog? = null
    internal var atTheRate: ImageView? = null
    internal lateinit var inputEmailText: EditText
    internal var homeText: TextView? = null
    internal var toolbarForgot: TextView? = null
    internal var iv_back: ImageView? = null
    internal var ll_back: LinearLayout? = null
    /**
     * Read from preferences in initViews and reset to an empty string in onDestroy.
     */
    private var location: String? = null

    internal var jsonObjToPass: String? = null
    internal var poweredRel: RelativeLayout? = null
    internal var poweredImage: ImageView? = null
    internal var checkwhitelabel:Int=0
    var lan: String? = null
    var first: String? = null
    var second: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgotpassword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUiColor()
    }

    /**
     * Builds the request only for the forgot-password apitype and returns null for any other. The
     * apiRequest argument is ignored; a new body holding only the email is built here, with a
     * 15000 ms timeout.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_FORGOT_PASSWORD) {

            val request = JsonObject()
            // The field is read when the request is built, so the email sent is whatever the field
            // holds at that moment.
            request.addProperty("email", inputEmailText.text.toString())

            Log.e("REQUEST", request.toString())
            return Ion.with(this)
                .load(api!!.API_FORGOT_PASSWORD)
                .setTimeout(15000)
                .setJsonObjectBody(request) as Builders.Any.B
        }
        return null;
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // The response content is not read; a successful reset request just pops this screen via
        // the host's back handling.
        if (apitype == api!!.API_FORGOT_PASSWORD) {
            (ctx as LoginActivity).onBackPressed()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the inherited mprogress indicator and shows the raw error string as a short toast.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }

    private fun initViews(view: View) {
        try {
            // The code is split on "-". For example, "ar-SA" gives first "ar" and second "SA". A
            // code with no dash, such as "en", makes parts[1] throw, and the catch then sets first
            // to the whole code "en".
            lan = SharedPreference.getInstance().getString(Constants.languageCode)

            val parts = lan!!.split("-")
            first = parts[0]
            second = parts[1]
        } catch (e: Exception) {
            first = lan
        }

        try {
            location = SharedPreference.getInstance().getString(Constants.location)
            // If the location is missing, location!! throws and the exception is only printed, so
            // location keeps whatever getString returned.
            Log.e("Location", location!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        forgotbackgroundimage = view.findViewById(R.id.forgotbackgroundimage)

        atTheRate = view.findViewById(R.id.atTheRate)
        homeText = view.findViewById(R.id.homeText)
        toolbarForgot = view.findViewById(R.id.toolbarForgot)
        iv_back = view.findViewById(R.id.iv_back)
        ll_back = view.findViewById(R.id.ll_back)
        inputEmailText = view.findViewById(R.id.inputEmailText)
        // The Arabic and Persian language codes switch the email field to right-to-left text
        // direction.
        if (first!! == "ar") {
            inputEmailText.setTextDirection(View.TEXT_DIRECTION_RTL)
        } else if (first!! == "fa") {
            inputEmailText.setTextDirection(View.TEXT_DIRECTION_RTL)
        }

        api = API.getInstance()

             // ctx must be assigned here, before any listener or network callback can run.
             ctx = activity

        SharedPreference.getInstance().getSelectedStore()?.account_settings

        // When the store allows guest browsing (flag 1), the home link is shown unless the user
        // arrived from cart or account. With any other flag value, the link keeps the visibility
        // set by the layout.
        if ((SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool ?: 0) == 1) {
            if (location!! != "cart" && location!! != "account") {
                homeText?.setVisibility(View.VISIBLE)
            } else {
                homeText?.setVisibility(View.GONE)
            }
        }
        // Goes to HomeActivity as a guest. It finishes the login activity and stores the session
        // flags: not logged in, guest, not portal, and not first time.
        homeText!!.setOnClickListener {
            startActivity(Intent(ctx, HomeActivity::class.java))
            (ctx as LoginActivity).finish()
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        }
        // A request goes out only if validate passes. An empty JsonObject is passed because
        // getAPIB builds the real body itself.
        getView()?.findViewById<Button>(R.id.submit)!!.setOnClickListener {
            if (validate()) {

                NetworkAPICall(api!!.API_FORGOT_PASSWORD, true, Const.POST, JsonObject())
            }
        }

        // The cancel text, the back icon and the back row all delegate to the host's
        // onBackPressed.
        getView()?.findViewById<AppTextViewRegular>(R.id.cancel_action)!!.setOnClickListener {
            (ctx as LoginActivity).onBackPressed()

        }
        iv_back!!.setOnClickListener {
            (ctx as LoginActivity).onBackPressed()

        }
        ll_back!!.setOnClickListener {
            (ctx as LoginActivity).onBackPressed()

        }
    }

    /**
     * Uses Helper.isValidEmailCom. On failure it focuses the field, shows the valid_email error
     * and returns false, so no request is sent.
     */
    private fun validate(): Boolean {

        if (!Helper.isValidEmailCom(inputEmailText.text.toString())) {
            inputEmailText.requestFocus()
            inputEmailText.error = getString(R.string.valid_email)
            return false
        }
        return true
    }

    private fun setUiColor() {
        store = SharedPreference.getInstance().getSelectedStore()
        // Falls back to a default StoreData, so the null check that follows is always true and the
        // theme lookups use default objects.
        if (store == null) store = StoreData()
        if (store != null) {
            val loginsignUpScreen: LoginsignupScreen = (store?.theme
                ?: Theme()).loginsignup_screen ?: LoginsignupScreen()
            // With no background image, a solid colour is used. An empty colour string gives
            // black; otherwise the colour is passed through Helper.colorcodeverify before parsing.
            if ( (store?.theme
                    ?: Theme()).loginsignup_screen?.login_screen_bg_image.isNullOrBlank()) {
                if (loginsignUpScreen.login_screen_bg_color == "") getView()?.findViewById<RelativeLayout>(R.id.parent_forgot)!!.setBackgroundColor(
                    Color.parseColor("#000000")) else getView()?.findViewById<RelativeLayout>(
                    R.id.parent_forgot)!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                        loginsignUpScreen.login_screen_bg_color ?: "#000000"
                    )))
            } else {
                // The URL is aws_url, "/", user_id, "/", app_id, "/", the login background
                // directory and the image name. A missing aws_url, directory or image name becomes
                // an empty string.
                val url =
                    "${store?.aws_url ?: ""}/" + loginsignUpScreen.user_id + "/" + loginsignUpScreen.app_id + "/" + ((store?.aws_directory
                        ?: AwsDirectory()).loginRegister?.loginBackground?.background?:"") + ((store?.theme
                        ?: Theme()).loginsignup_screen?.login_screen_bg_image?:"")

                // With no overlay colour, the background image is simply dimmed to 0.62 alpha.
                // Otherwise the child_forgot overlay gets the colour together with an alpha
                // derived from opacity_percent.
                if (loginsignUpScreen.opacity_color == null || loginsignUpScreen.opacity_color!!.isEmpty()) {
                    forgotbackgroundimage.alpha = .62f
                }

                else
                {
                    getView()?.findViewById<RelativeLayout>(R.id.child_forgot)!!.setBackgroundColor(Color.parseColor(loginsignUpScreen.opacity_color))
                    // opacity_percent (0-100) scaled to an alpha value (0-255)
                    val percentof:Double=(Integer.parseInt(loginsignUpScreen.opacity_percent!!) * 255 / 100).toDouble()
                    // The scaling uses integer division. For example, opacity_percent "62" gives
                    // 62*255/100 = 158, which is formatted as "158", becomes 158.0 and then
                    // "158.0". Removing ".0" leaves the int 158 used as the overlay alpha.
                    val average = String.format(Locale.US, "%.0f", percentof)
                    var result = average.toDouble()
                    Log.e("Opacity", result.toString())
                    getView()?.findViewById<RelativeLayout>(R.id.child_forgot)!!.background.alpha=Integer.parseInt(result.toString().replace(".0",""))
                }
                // Glide loads the built URL into the full-screen background image view.
                Glide.with(this).load(url).into(forgotbackgroundimage)

            }
            // Both branches set the logo image and the logo text to GONE. This branch still fills
            // in the logo text and colours it when a text colour is set.
            if (loginsignUpScreen.login_screen_app_logo_image.isNullOrBlank()) {
                getView()?.findViewById<ImageView>(R.id.logo_img)!!.visibility = View.GONE
                getView()?.findViewById<AppTextViewSemiBold>(R.id.logo_text)!!.visibility = View.GONE
                getView()?.findViewById<AppTextViewSemiBold>(R.id.logo_text)!!.setText(loginsignUpScreen.login_screen_app_logo_text ?: "")
                if ((loginsignUpScreen.login_screen_app_logo_text_color?:"") != "") {

                    getView()?.findViewById<AppTextViewSemiBold>(R.id.logo_text)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        loginsignUpScreen.login_screen_app_logo_text_color ?: "#000000")))
                }
            } else {
                getView()?.findViewById<ImageView>(R.id.logo_img)!!.visibility = View.GONE

                getView()?.findViewById<AppTextViewSemiBold>(R.id.logo_text)!!.visibility = View.GONE
                // Built the same way as the background URL, but with the loginLogo directory and
                // the logo image name. Glide loads it into logo_img even though that view was just
                // hidden.
                var  url = "${store?.aws_url ?: ""}/" + loginsignUpScreen.user_id + "/" + loginsignUpScreen.app_id + "/" + ((store?.aws_directory ?: AwsDirectory()).loginRegister?.loginLogo?.logo?:"") + (loginsignUpScreen.login_screen_app_logo_image ?:"")
                Glide.with(this).load(url).into(getView()?.findViewById<ImageView>(
                    R.id.logo_img)!!)
            }

            // The secondary colour styles the email field's tint, text and hint and the input
            // layout's hint and tint. The primary colour styles the icons and titles. The button
            // colour styles the submit background and the cancel text.
            ViewCompat.setBackgroundTintList(inputEmailText, ColorStateList.valueOf(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_secondary_color ?: "#000000"))))

            getView()?.findViewById<TextInputLayout>(R.id.forgotEmailInputLayout)!!.setDefaultHintTextColor(
                ColorStateList.valueOf(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_secondary_color ?: "#000000"))))

            getView()?.findViewById<TextInputLayout>(R.id.forgotEmailInputLayout)!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_secondary_color ?: "#000000")))
            if (atTheRate != null) atTheRate!!.drawable?.setTint(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color ?: "#000000")))
            if (homeText != null) {
                homeText?.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color ?: "#000000")))
            }
            if (toolbarForgot != null) {
                toolbarForgot?.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color ?: "#000000")))
            }
            // Unlike the neighbouring calls, this passes login_screen_primary_color to
            // Helper.colorcodeverify without the "#000000" fallback.
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color)))
            getView()?.findViewById<AppTextViewMedium>(R.id.forgotText)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color ?: "#000000")))
            getView()?.findViewById<TextView>(R.id.forgotContent)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_primary_color ?: "#000000")))
            inputEmailText.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_secondary_color ?: "#000000")))
            inputEmailText.setHintTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_secondary_color ?: "#000000")))
            // Tinting the submit background mutates the drawable that Button already holds; the
            // safe calls skip this if the view or its background is absent.
            getView()?.findViewById<Button>(R.id.submit)?.background?.setTint(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_button_color ?: "#000000")))
            getView()?.findViewById<Button>(R.id.submit)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_button_text_color ?: "#000000")))
            getView()?.findViewById<AppTextViewRegular>(R.id.cancel_action)!!
                .setTextColor(Color.parseColor(Helper.colorcodeverify(loginsignUpScreen.login_screen_button_color ?: "#000000")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the stored location keeps a later login screen from reusing the cart or account
        // origin.
        SharedPreference.getInstance().putString(Constants.location, "")
    }

    companion object {

        /**
         * Factory taking no arguments; all the screen's state comes from SharedPreference at view
         * creation.
         */
        fun newInstance(): Fragment {
            return ForgotPassword()
        }
    }
}
