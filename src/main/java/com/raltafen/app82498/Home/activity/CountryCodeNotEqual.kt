/*
 * A predicate that is true for every country whose code differs from the given code, so filtering
 * with it drops that country.
 */
package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries

internal class CountryCodeNotEqual(private val code: String) : (Countries) -> Boolean {

    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(code)
    }
}
