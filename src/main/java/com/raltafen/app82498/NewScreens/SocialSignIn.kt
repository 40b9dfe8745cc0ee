package com.raltafen.app82498.NewScreens

import androidx.fragment.app.Fragment

/**
 * The fragment type the replacement activities test their hosted fragment against.
 */
class SocialSignIn : Fragment()
