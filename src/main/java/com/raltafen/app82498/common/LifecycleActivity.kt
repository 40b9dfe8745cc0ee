package com.raltafen.app82498.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity the fragment is attached to, or null. */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
