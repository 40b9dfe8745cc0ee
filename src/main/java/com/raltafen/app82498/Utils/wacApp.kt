package com.raltafen.app82498.Utils

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp

/** The application: sets up what every screen reads before any screen starts. */
class wacApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        SharedPreference.init(this)
        FirebaseApp.initializeApp(this)
    }

    companion object {
        /** This is a store's own build, not the demo portal's. */
        const val IS_DEMO = false
        lateinit var appContext: Context
    }
}
