/*
 * Callback receiving one string value through data; implementers interpret it.
 */
package com.raltafen.app82498.presenter

interface Zoom {
    fun data(value: String)
}
