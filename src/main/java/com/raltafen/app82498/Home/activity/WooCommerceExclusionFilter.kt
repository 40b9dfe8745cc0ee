package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries
import com.raltafen.app82498.ModelClasses.WooCommerceSettings

// Keeps only countries whose code differs from the setting's value
internal class WooCommerceExclusionFilter(private val settings: WooCommerceSettings) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        // settings.value is read on every call, not captured at construction; matching is
        // case-sensitive.
        return !s.code.equals(settings.value)
    }
}
