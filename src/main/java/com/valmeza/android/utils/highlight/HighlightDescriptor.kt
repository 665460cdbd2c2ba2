package com.valmeza.android.utils.highlight

/**
 * Search terms to highlight, one per key (4 local chat-list search, 5 to 7 the server-search tabs
 * and the in-chat search). The applied key selects the term RSPStyle highlights; key 0 means none.
 */
object HighlightDescriptor {
    private class Entry(val text: String, val ignoreCase: Boolean)

    private val entries = HashMap<Int, Entry>()
    private var appliedKey = 0

    fun update(text: String, ignoreCase: Boolean, key: Int) {
        entries[key] = Entry(text, ignoreCase)
    }

    fun setAppliedKey(key: Int) {
        appliedKey = key
    }

    fun getAppliedKey(): Int {
        return appliedKey
    }

    /**
     * Drops every term and applies no key.
     */
    fun clearAll() {
        entries.clear()
        appliedKey = 0
    }

    /**
     * True when the applied key holds a non-empty term.
     */
    val isApplied: Boolean
        get() = !searchKey.isNullOrEmpty()

    val searchKey: String?
        get() = entries[appliedKey]?.text

    val isIgnoreCase: Boolean
        get() = entries[appliedKey]?.ignoreCase ?: false
}
