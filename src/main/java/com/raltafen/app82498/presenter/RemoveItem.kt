/*
 * Declares no members, so implementing it only tags a type.
 */
package com.raltafen.app82498.presenter

interface RemoveItem
