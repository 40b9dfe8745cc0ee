/*
 * Holds shared string keys, order-status values, HTTP header names, notification ids and a color
 * palette in the companion object of an interface, so callers read them as Const.NAME without an
 * instance. No member is declared const, so all of them are built when the companion first
 * initializes. That includes parsing the palette colors and reading the currency symbol from
 * SharedPreference.
 */
package com.raltafen.app82498.Utils

import android.graphics.Color

interface Const {

    companion object {
        val PENDING: String = "pending"
        val COMPLETED: String = "completed"
        val PROCESSING: String = "processing"
        val ANY: String = "any"
        val ONHOLD: String = "on-hold"
        val CANCELLED: String = "cancelled"
        val REFUNDED: String = "refunded"
        val FAILED: String = "failed"
        val TRASH: String = "trash"
        val extra: String = "extra"
        val PRODUCT_CAT: String = "product_cat"
        val PAGE_: String = "page"
        val POST_: String = "post"
        val CUSTOM: String = "custom"
        /**
         * Color.parseColor throws IllegalArgumentException on a malformed string, which would fail
         * the companion's initialization and every later access to Const.
         */
        val color: IntArray = intArrayOf(
            Color.parseColor("#F44336"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#E91E63"),
            Color.parseColor("#FF9800"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#FF5722"),
            Color.parseColor("#603e94"),
            Color.parseColor("#8C9EFF"),
            Color.parseColor("#00695C")
        )
        val thumbsUp: String = "Thumbs up \uD83D\uDC4D"
        val NOTIFICATION_ID: Int = 100
        val NOTIFICATION_ID_BIG_IMAGE: Int = 101
        val SUCCESS: String = "success"
        val STATUS: String = "status"
        val TRUE: String = "true"
        val FALSE: String = "false"
        val MESSAGE = "message"
        val ERROR = "errors"
        val FRAGMENTERROR = "error"
        val DATA = "data"
        val TITLE = "title"
        val SEARCHED_QUERY = "searched_query"
        val USER_ID: String =  "user_id"
        val COLOR_CODE = "color_code"
        val FROM_PAYMENT_ACTIVITY = "from_payment_activity"
        val VALIDATION_TOKEN = "YOUR_VALIDATION_TOKEN"
        val CLIENT_VALIDATION = "false"
        val ACCESS_TOKEN: String = "access_token"
        val Expiration = "expiration"
        val Wordpress_ = "wordpress_"
        val Cookie_hash = "cookie_hash"
        val Wordpress_logged_in_ = "wordpress_logged_in_"
        val REFRESH_TOKEN = "refresh_token"
        /**
         * Read once at initialization, so later changes in SharedPreference show up only if code
         * assigns this var again; SharedPreference must be usable before Const is first touched.
         */
        var currencySymbol: String = SharedPreference.getInstance().getString("currencySymbol")
        val Bearer: String = "Bearer"
        val GET: String = "GET"
        val POST: String = "POST"
        val POST_TYPE: String = "post"
        val ACCEPT: String = "Accept"
        val AUTHORIZATION: String = "Authorization"
        val AMSCLIENTSECRET: String = "AmsClientSecret"
        val AMSCLIENTID:String= "AmsClientID"
        val storeId:String = "YOUR_STORE_ID"
    }
}
