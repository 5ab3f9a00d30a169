package org.fendatra.hakiki.ui.record

/**
 * An interface created to trigger action after clicking an item in a list
 */
interface MenuItemOnClickListener {
    /**
     * Data is generic, so the receiver interprets it according to type.
     */
    fun <T> onMenuItemClicked(type: String, data:T)
}
