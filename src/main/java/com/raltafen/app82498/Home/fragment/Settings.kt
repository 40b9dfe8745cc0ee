/*
 * Inflates the settings list and sets the host's toolbar title. Tapping the store-and-currency row
 * replaces the content of R.id.container with StoreAndCurrency, tagged Constants.storeAndCurrency.
 * The same tag is used for the back-stack entry, so back pops that screen and returns to this
 * list.
 */
package com.raltafen.app82498.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.constants.Constants

/**
 * SettingsActivity's root list: its one entry opens StoreAndCurrency.
 */
class Settings : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings_list, container, false)

    /**
     * The host is cast straight to SettingsActivity, so any other host throws ClassCastException
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.settings))
        view.findViewById<View>(R.id.storeAndCurrency).setOnClickListener {
            activity!!.supportFragmentManager.beginTransaction()
                .replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency).commit()
        }
    }

    companion object {
        fun newInstance(): Fragment = Settings()
    }
}
