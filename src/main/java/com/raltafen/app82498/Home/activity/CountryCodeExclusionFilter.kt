package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.Countries

// Keeps only countries whose code differs from the given one
internal class CountryCodeExclusionFilter(private val code: String) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        // The comparison is exact and case-sensitive, so "us" and "US" differ.
        return !s.code.equals(code)
    }
}
