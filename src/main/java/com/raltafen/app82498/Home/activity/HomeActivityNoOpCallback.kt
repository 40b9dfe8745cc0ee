/*
 * Shared do-nothing callback for places that require a () -> Unit.
 */
package com.raltafen.app82498.Home.activity

internal object HomeActivityNoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
