/*
 * Wraps android.util.Log with a fixed tag; instances come only from create, so every message of
 * one logger shares its tag.
 */
package unified.vpn.sdk

import android.util.Log

class Logger private constructor(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun error(throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    companion object {
        @JvmStatic
        fun create(tag: String): Logger = Logger(tag)
    }
}
