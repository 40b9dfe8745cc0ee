/*
 * A Gson type token describing a HashMap from String keys to Any values.
 */
package com.raltafen.app82498.Home.activity

import com.google.gson.reflect.TypeToken

internal class CheckoutCheckNullMapType : TypeToken<HashMap<String, Any>>()
