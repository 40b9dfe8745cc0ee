/*
 * Callback passing a client id string and a secret of any type.
 */
package com.raltafen.app82498.presenter

interface SelectSite {
    fun selectSite(clientId: String, clientSecert: Any)
}
