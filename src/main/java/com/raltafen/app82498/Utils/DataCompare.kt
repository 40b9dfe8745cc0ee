/*
 * Orders dashboard items ascending by their position string parsed as an integer, so "2" sorts
 * before "10".
 */
package com.raltafen.app82498.Utils

import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems

import java.util.Comparator

class DataCompare {

    companion object : Comparator<DashboardItems> {
        override fun compare(o1: DashboardItems?, o2: DashboardItems?): Int {
            if (o1!!.position != null && o2!!.position != null)
                return Integer.parseInt(o1.position!!).compareTo(Integer.parseInt(o2.position!!))
            // Items lacking a position count as equal.
            return 0
        }
    }

}
