/*
 * Inflates the shared activity_test_app layout and sets its toolbar text to the my_apps_side_menu
 * string. The demo login screen uses the same layout with another title.
 */
package com.raltafen.app82498.Login.TestAppModule.Acitvities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/** Demo-portal "my apps" screen: shows its title. */
class AppsPagesTestApp : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_app)
        findViewById<TextView>(R.id.text_toolbar).setText(R.string.my_apps_side_menu)
    }
}
