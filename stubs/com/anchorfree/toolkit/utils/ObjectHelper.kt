// Stand-in for the maker's toolkit ObjectHelper, which can't be had here.
package com.anchorfree.toolkit.utils

object ObjectHelper {
    @JvmStatic
    fun <T> castToNonNull(value: T): T = value
}
