package com.raltafen.app82498.Home.activity

import com.raltafen.app82498.ModelClasses.GenericDrawer.Data

/** The drawer's menu entries: those of the last API_MENU or API_GET_PRODUCT_CATEGORIES reply not in the trash. */
object ApplicationLoader {
    val menuArray = ArrayList<Data>()
}
