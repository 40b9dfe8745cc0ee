/*
 * A Gson type token for reading JSON into a HashMap with String keys.
 */
package com.raltafen.app82498.Home.activity

import com.google.gson.reflect.TypeToken

internal class CartCheckNullMapType : TypeToken<HashMap<String, Any>>()
