/*
 * A callback that reports a chosen payment method's id and title.
 */
package com.raltafen.app82498.Home.activity

interface ClickPaymentMethod {

    fun methodclick(id: String, title: String)
}
