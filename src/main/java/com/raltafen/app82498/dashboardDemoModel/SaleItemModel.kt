/*
 * Mutable text, drawable and color holder; the horizontal row holder reads only its text.
 */
package com.raltafen.app82498.dashboardDemoModel

class SaleItemModel(
        var text:String,
        var drawable:Int,
        var color:String
)
