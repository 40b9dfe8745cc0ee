package com.raltafen.app82498.constants

/** Status codes, preference/bundle keys and fragment tags shared across the app. */
object Constants {
    const val CODE_201 = 201
    const val CODE_204 = 204
    const val CODE_400 = 400
    const val CODE_401 = 401
    const val CODE_403 = 403
    const val CODE_404 = 404
    const val CODE_405 = 405
    const val CODE_422 = 422

    /** Sent as X-App-Code-Ver and shown as "v" + it in the drawer; matches the manifest versionName. */
    const val APP_CODE_VERSION = "1.0"
    /** Sent as X-App-Demo-Token only in a demo build (wacApp.IS_DEMO); this build is not one. */
    const val APP_DEMO_TOKEN = ""

    /** Display symbol of the selected currency; set when a store is loaded. */
    var currencySymbol: String = ""

    // preference keys
    const val AMS_CLIENT_ID = "ams_client_id"
    const val AMS_CLIENT_SECRET = "ams_client_secret"
    const val AMS_CLIENT_ID_PARENT = "ams_client_id_parent"
    const val AMS_CLIENT_SECRET_PARENT = "ams_client_secret_parent"
    const val INTENT_AMS_CLIENT_ID = "intent_ams_client_id"
    const val INTENT_AMS_CLIENT_SECRET = "intent_ams_client_secret"
    const val AGE_ABOVE18 = "age_above18"
    const val isChecked = "is_checked"
    const val IS_GUEST = "is_guest"
    const val IS_NOT_FIRSTITME = "is_not_first_time"
    const val IS_PORTAL = "is_portal"
    const val IS_PORTAL_SESSION = "is_portal_session"
    const val IS_SKIP_PORTAL = "is_skip_portal"
    const val LOGIN_SESSION = "login_session"
    const val SHIPPING_ENABLE = "shipping_enable"
    const val VERSIONNAME = "version_name"
    const val DETECTED_COUNTRY = "detected_country"
    const val COUPON_SUM = "coupon_sum"
    const val TOTAL_PRICE_OF_CART = "total_price_of_cart"
    const val rewardDiscountAmount = "reward_discount_amount"
    const val rewardPointsToCalculate = "reward_points_to_calculate"
    const val currencySymbolKey = "currencySymbol"
    const val languageCode = "language_code"
    const val location = "location"
    const val multi_continue = "multi_continue"
    const val email = "email"
    const val name = "name"
    const val lname = "lname"
    const val screenSize = "screen_size"

    // bundle keys
    const val DASHBOARD = "dashboard"
    const val EXTRAS = "extras"
    const val SECTION_NAME = "section_name"
    const val SECTION_NAME_LABEL = "section_name_label"
    const val CATEGORY_ID = "category_id"
    const val CATEGORIES_ID = "categories_id"
    const val STICKY = "sticky"
    const val TITLE = "title"
    const val POST_ID = "post_id"
    const val MESSAGE = "message"

    // fragment tags
    const val homeFragment = "homeFragment"
    const val searchFragment = "searchFragment"
    const val settings = "settings"
    const val settingsFragment = "settingsFragment"
    const val storeAndCurrency = "storeAndCurrency"
    const val storeFragment = "storeFragment"
    const val currencyFragment = "currencyFragment"
}
