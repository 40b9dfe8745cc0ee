/*
 * A callback that reports a chosen shipping method's ids, cost and title.
 */
package com.raltafen.app82498.Home.activity

interface ClickShipingMethod {

    fun methodclick(id: String, method_id: String, cost: Float, title:String)
}
