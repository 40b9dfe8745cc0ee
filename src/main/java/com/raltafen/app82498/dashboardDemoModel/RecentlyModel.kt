/*
 * Holds a text label, an Int drawable value and a color string, all mutable.
 */
package com.raltafen.app82498.dashboardDemoModel

class RecentlyModel(
        var text:String,
        var drawable:Int,
        var color:String
)
