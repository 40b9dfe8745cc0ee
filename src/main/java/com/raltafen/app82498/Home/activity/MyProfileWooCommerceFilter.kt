/*
 * Predicate accepting each country except one whose code equals the setting's value, read fresh on
 * every call.
 */
package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.WooCommerceSettings

internal class MyProfileWooCommerceFilter(private val setting: WooCommerceSettings) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return s.code != setting.value
    }
}
