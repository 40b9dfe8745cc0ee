/*
 * Loads a fixed web page into the WebView of the about layout. JavaScript is enabled first, and
 * this happens once, when the fragment builds its view: onCreateView inflates the layout and hands
 * it to initViews before returning it.
 */
package com.raltafen.app82498.Home.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.raltafen.app82498.R

class AboutFragment : Fragment() {
    internal var ctx: Context? = null
    internal lateinit var webView: WebView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var v = inflater.inflate(R.layout.fragment_about, container, false)
        initViews(v)
        return v
    }

    private fun initViews(v: View) {
        ctx = activity
        webView = v.findViewById(R.id.webView)
        // JavaScript is enabled before loadUrl, so scripts on the page run on its first load.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("https://google.com")
    }

    companion object {
        fun newInstance(): Fragment {
            return AboutFragment()
        }
    }
}
