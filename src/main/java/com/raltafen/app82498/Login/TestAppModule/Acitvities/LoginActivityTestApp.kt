/*
 * Inflates the shared activity_test_app layout and sets its toolbar text to the Login string. Only
 * the title sets it apart from the demo my-apps screen.
 */
package com.raltafen.app82498.Login.TestAppModule.Acitvities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/** Demo-portal login screen: shows its title. */
class LoginActivityTestApp : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_app)
        findViewById<TextView>(R.id.text_toolbar).setText(R.string.Login)
    }
}
