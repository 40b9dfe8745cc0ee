package com.raltafen.app82498

/** Section kinds of the demo dashboard holders (dashboardViewHolder). */
object Dashboard_Item_Type {
    const val RECENTLY_VIEWED_SECTION = 1
}
