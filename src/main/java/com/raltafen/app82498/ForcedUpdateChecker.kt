/*
 * Compares the selected store's minimum supported version with the installed versionName and gives
 * the store's share link to the listener when the installed version is older. Builder collects the
 * listener, and its check constructs the checker and runs check at once. A missing setting,
 * version or listener ends the check without any effect.
 */
package com.raltafen.app82498

import android.content.Context
import com.raltafen.app82498.Utils.SharedPreference

/**
 * Forced-update check: the store configuration names the lowest app version it still serves
 * (general_settings.force_update_version); an older installed version is asked to update from the
 * store's app link (general_settings.app_share_url).
 */
class ForcedUpdateChecker(private val context: Context, private val listener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?)
    }

    fun with(context: Context): Builder = Builder(context)

    fun check() {
        val settings = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings ?: return
        val required = settings.force_update_version ?: return
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return
        if (compareVersions(installed, required) < 0) listener?.onUpdateNeeded(settings.app_share_url)
    }

    /**
     * Compares dotted versions part by part as numbers, reading missing or non-numeric parts as 0.
     * For example, "1.2" against "1.10" gives 2-10 = -8, so "1.2" is older, and "1.0" equals "1".
     */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }

    class Builder(private val context: Context) {
        private var listener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(listener: OnUpdateNeededListener): Builder {
            this.listener = listener
            return this
        }

        fun check(): ForcedUpdateChecker = ForcedUpdateChecker(context, listener).also { it.check() }
    }
}
