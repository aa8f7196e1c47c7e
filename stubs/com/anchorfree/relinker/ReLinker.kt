// Stand-in for the maker's ReLinker native library loader, which can't be had here: it loads
// nothing and records each library name it is asked to load.
package com.anchorfree.relinker

import android.content.Context

object ReLinker {
    val loaded = mutableListOf<String>()

    @JvmStatic
    fun loadLibrary(context: Context, library: String) {
        // This stub only records the name, whereas ReLinker loads the native library into the
        // process.
        loaded.add(library)
    }
}
