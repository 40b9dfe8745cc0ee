package com.raltafen.app82498.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.raltafen.app82498.Home.activity.ProductsActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.Helper

/**
 * Product search: the bottom bar's product_search tab and SearchReplacementActivity's content. The
 * keyboard's search action opens ProductsActivity with the trimmed "searchKeyword".
 */
class SearchFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosts that were opened from elsewhere pass "extra" {iv_back: "yes"} and get a back arrow.
        val back = view.findViewById<ImageView>(R.id.iv_back)
        if (requireActivity().intent.getBundleExtra(Const.extra)?.getString("iv_back") == "yes") {
            back.visibility = View.VISIBLE
            back.setOnClickListener { requireActivity().onBackPressed() }
        }
        view.findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@OnEditorActionListener true
            }
            false
        })
    }

    private fun performSearch() {
        val keyword = requireView().findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }
        if (keyword != "") {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", keyword)
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return SearchFragment()
        }
    }
}
