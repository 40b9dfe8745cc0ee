package com.raltafen.app82498.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.raltafen.app82498.Home.activity.MyProfileActivity
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants

/**
 * The profile bottom tab (and MyAccountReplacementActivity's content): a signed-in customer sees
 * the stored name and email with entries to My orders and My profile; a guest sees a Login entry.
 */
class MyAccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened from the drawer the host activity passes "extra" {"iv_back": "yes"}; as a bottom
        // tab there is no back arrow.
        if (requireActivity().intent.getBundleExtra("extra")?.getString("iv_back") == "yes") {
            view.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        }
        view.findViewById<TextView>(R.id.myOrders).setOnClickListener {
            val intent = Intent(context, MyOrderReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.myProfile).setOnClickListener {
            startActivity(Intent(context, MyProfileActivity::class.java))
        }
        view.findViewById<TextView>(R.id.login).setOnClickListener {
            val intent = Intent(context, LoginActivity::class.java)
            val bundle = Bundle()
            bundle.putString("header", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
    }

    /** Read on every resume, so a name saved in My profile shows on return. */
    override fun onResume() {
        super.onResume()
        val view = requireView()
        val guest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
        view.findViewById<View>(R.id.ll_user).visibility = if (guest) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.login).visibility = if (guest) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.userName).text =
            SharedPreference.getInstance().getString(Constants.name) + " " + SharedPreference.getInstance().getString(Constants.lname)
        view.findViewById<TextView>(R.id.userEmail).text = SharedPreference.getInstance().getString(Constants.email)
    }

    companion object {
        fun newInstance(): Fragment {
            return MyAccountFragment()
        }
    }
}
