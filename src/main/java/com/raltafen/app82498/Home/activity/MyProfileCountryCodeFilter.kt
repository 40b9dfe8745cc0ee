/*
 * Predicate that accepts each country whose code differs from the given code.
 */
package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries

internal class MyProfileCountryCodeFilter(private val code: String) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return s.code != code
    }
}
