/*
 * Shows the new-login layout and nothing else; onCreate wires up no views.
 */
package com.raltafen.app82498.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.raltafen.app82498.R

class NewLogin_Activitiy : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newlogin)
    }
}
