/*
 * Shows one web page from the launching intent under a toolbar recolored by the selected store's
 * theme. onCreate finds the toolbar views, lets setUiColor tint them, then reads the link and
 * loads it into the WebView, where followed links also open. The toolbar arrow and the back row
 * both end in onBackPressed, which closes the screen with a slide animation.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference

class ExternalPRoductsWevView: AppCompatActivity() {
    internal var extra: Bundle? = null
    internal lateinit var toolbar: Toolbar
    var text_toolbar:TextView? = null
    var ll_back:LinearLayout? = null
    var iv_back:ImageView? = null
    var card_toolbar:CardView? = null
    /**
     * Stays null when no store theme is saved, and then the layout's default colors stay.
     */
    private var baseStyle : BaseStyle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.travel_web_view)
        text_toolbar = findViewById(R.id.text_toolbar)
        iv_back = findViewById(R.id.iv_back)
        card_toolbar = findViewById(R.id.card_toolbar)
        ll_back = findViewById(R.id.ll_back)
        // Shares the toolbar arrow's exit path, so both play the same slide.
        ll_back!!.setOnClickListener {
           onBackPressed()
        }
        // Must run after the lookups above, because setUiColor uses text_toolbar, iv_back and
        // card_toolbar with !!.
        setUiColor()
        // The launching intent must carry an "extra" bundle holding "link"; without the bundle,
        // extra!! below throws.
        extra = intent.getBundleExtra("extra")
        // Hidden before loading; nothing here shows it again.
        findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
        findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            // Returning true tells the WebView the host handled the navigation, which loadUrl then
            // keeps in this view; a null url becomes the text "null".
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url.toString());
                return true
            }
        })
        findViewById<WebView>(R.id.webView)!!.visibility = View.VISIBLE
        // A missing "link" key gives null, which toString turns into the text "null" before
        // loading.
        findViewById<WebView>(R.id.webView).loadUrl(extra!!.getString("link").toString())
    }

    /**
     * Secondary color tints the up arrow, both titles and the back icon; primary color fills the
     * toolbar, its card and the status bar.
     */
    private fun setUiColor() {
        toolbar= findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // No title, so only the layout's own text views show one.
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val actToolbarTitleRight =
            findViewById(R.id.act_toolbar_title_right) as AppTextViewMedium
        baseStyle =
            SharedPreference.getInstance().getSelectedStore()?.getTheme()?.getBase_style()
        if (baseStyle != null) {
            val upArrow =
                ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            // Each value passes Helper.colorcodeverify before Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse.
            upArrow!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            actToolbarTitleRight.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),android.graphics.PorterDuff.Mode.SRC_IN);
            // Status bar color needs API 21; the window must draw system bar backgrounds, and
            // translucent status is cleared so the color shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
    /**
     * finish after super.onBackPressed lets overridePendingTransition swap the default exit for a
     * slide to the right.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

}
