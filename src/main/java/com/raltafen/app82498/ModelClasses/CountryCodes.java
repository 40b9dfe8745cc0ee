/*
 * Empty type; CountryCodeArrayList keeps its instances in one row.
 */
package com.raltafen.app82498.ModelClasses;

public class CountryCodes {
}
