package com.raltafen.app82498.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.Home.fragment.AboutFragment
import com.raltafen.app82498.R

/**
 * The settings tab and SettingsReplacementActivity's content: "Store and currency" opens SettingsActivity, About
 * opens AboutFragment in this fragment's container.
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.storeAndCurrency).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        view.findViewById<View>(R.id.about).setOnClickListener {
            parentFragmentManager.beginTransaction().replace(id, AboutFragment.newInstance()).addToBackStack(null).commit()
        }
    }

    companion object {
        fun newInstance(): Fragment = SettingsFragment()
    }
}
