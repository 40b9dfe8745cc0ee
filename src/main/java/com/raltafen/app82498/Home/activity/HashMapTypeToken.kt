/*
 * Gives Gson the generic type HashMap<String, Any> for deserializing maps.
 */
package com.raltafen.app82498.Home.activity

import com.google.gson.reflect.TypeToken

class HashMapTypeToken : TypeToken<HashMap<String, Any>>() {

}
