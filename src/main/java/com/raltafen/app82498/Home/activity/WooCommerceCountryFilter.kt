/*
 * A predicate that is true for each country whose code differs from settings.value. Filtering a
 * list with it removes the country that matches that setting.
 */
package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.WooCommerceSettings

internal class WooCommerceCountryFilter(private val settings: WooCommerceSettings) : (Countries) -> Boolean {

    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(settings.value)
    }
}
