/*
 * Sets the activity_login layout and shows a new ForgotPassword in R.id.container.
 */
package com.raltafen.app82498.Login.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.Login.fragment.ForgotPassword
import com.raltafen.app82498.R

/** Hosts ForgotPassword in R.id.container; back leaves the screen. */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // This step is skipped when the activity is restored, because the fragment manager brings
        // back the earlier fragment. Adding another one would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, ForgotPassword.newInstance()).commit()
        }
    }
}
