package com.raltafen.app82498

import android.content.Context

/**
 * Forced-update check. The app has no source of a required version (no remote config, and the
 * stored store configuration carries none), so check() never signals an update.
 */
class ForcedUpdateChecker(context: Context, listener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?)
    }

    fun with(context: Context): Builder = Builder(context)

    class Builder(private val context: Context) {
        private var listener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(listener: OnUpdateNeededListener): Builder {
            this.listener = listener
            return this
        }

        fun check(): ForcedUpdateChecker = ForcedUpdateChecker(context, listener)
    }
}
