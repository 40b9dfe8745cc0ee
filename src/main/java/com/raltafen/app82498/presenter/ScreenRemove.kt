/*
 * Callback taking one string through screenValue; implementers give it meaning.
 */
package com.raltafen.app82498.presenter

interface ScreenRemove {
    fun screenValue(any: String)
}
