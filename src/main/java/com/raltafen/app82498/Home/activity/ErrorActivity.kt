package com.raltafen.app82498.Home.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.raltafen.app82498.R

/** Opened when a server reply cannot be read: it only says so. */
class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = TextView(this)
        message.setText(R.string.jsonparsing_error_message)
        message.gravity = Gravity.CENTER
        setContentView(message)
    }
}
