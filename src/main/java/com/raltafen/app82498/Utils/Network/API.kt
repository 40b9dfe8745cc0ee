/*
 * Builds the backend URLs by appending fixed path segments to one base string read from the
 * api_base_url resource, and also reads the client id and secret from string resources.
 * getInstance creates a new object on every call and reads the resources through
 * wacApp.appContext, so it works only after the application's onCreate has set that context.
 */
package com.raltafen.app82498.Utils.Network

import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.wacApp

/**
 * Every endpoint of the store backend, as base + path. The base is the string setting
 * `api_base_url`; the default client id and secret select the store.
 */
class API private constructor(base: String) {
    val AMS_CLIENT_ID: String = wacApp.appContext.getString(R.string.ams_client_id)
    val AMS_CLIENT_SECRET: String = wacApp.appContext.getString(R.string.ams_client_secret)

    /**
     * The path is joined with no separator, so a base ending in "v1/" gives "v1/store"; a base
     * without a trailing slash would run into the path.
     */
    val API_STORE = base + "store"
    val API_DASHBOARD = base + "dashboard"
    val API_MENU = base + "menu"
    val API_GET_PRODUCT_CATEGORIES = base + "product-categories"
    val API_GET_BLOG_CATEGORIES = base + "blog-categories"
    val API_GET_PAGES = base + "pages"
    val API_BLOGS = base + "posts"
    val API_CUSTOM_POSTS = base + "custom-posts"
    val API_GET_POST_DATA = base + "post-data"
    val API_GET_COUNTRIES = base + "countries"
    val API_WOOCOMMERCE_SETTINGS = base + "woocommerce-settings"
    val REDEEM_POINTS_SETTINGS = base + "points-settings"
    val API_USER_DETAILS = base + "user-details"
    val API_FORGOT_PASSWORD = base + "forgot-password"
    val API_SHIPPING_METHODS = base + "shipping-methods"
    val API_PAYMENT_METHODS = base + "payment-methods"
    val API_CHECKOUT_FIELDS = base + "checkout-fields"
    val API_CATEGORY_PRODUCT = base + "products"
    val API_SORT_FILTER_SEARCH = base + "products/search"
    val API_ALL_RELATED_PRODUCTS = base + "products/related"
    val API_PRODUCT_REVIEWS = base + "products/reviews"
    val API_BRANDS = base + "brands"
    val API_CREATE_ORDER = base + "orders/create"
    val CREATE_GUEST_ORDER = base + "orders/create-guest"
    val API_ORDER_DETAILS = base + "orders/details"
    val API_ORDERS = base + "orders"

    companion object {
        /**
         * Lets Java code call API.getInstance() directly.
         */
        @JvmStatic
        fun getInstance(): API = API(wacApp.appContext.getString(R.string.api_base_url))
    }
}
