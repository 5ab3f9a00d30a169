/*
 * Turns popup menu selections into a category and value pair, such as "language" with "Swahili",
 * and passes the pair to a listener kept in a companion property. That property is shared by every
 * instance, so it must be assigned before any handled item is clicked, and the listener assigned
 * last receives all events.
 */
package org.fendatra.hakiki.util.views

import android.view.MenuItem
import android.widget.PopupMenu

import org.fendatra.hakiki.R
import org.fendatra.hakiki.ui.record.MenuItemOnClickListener

class MenuItemClickListener : PopupMenu.OnMenuItemClickListener {

    companion object {
        /**
         * Shared by all instances; reading it before it is assigned throws.
         */
        public lateinit var menuItemClick: MenuItemOnClickListener
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Returning true marks the click as consumed; item ids not listed here return false
        // without calling the listener.
        return when (menuItem.itemId) {

            R.id.action_language_swahili -> {
                menuItemClick.onMenuItemClicked("language", "Swahili")
                true
            }
            R.id.action_language_english -> {
                menuItemClick.onMenuItemClicked("language", "English")
                true
            }
            R.id.action_language_portuguese -> {
                menuItemClick.onMenuItemClicked("language", "Portuguese")
                true
            }
            R.id.action_language_nyanja -> {
                menuItemClick.onMenuItemClicked("language", "Nyanja")
                true
            }

            R.id.action_replacement_new -> {
                menuItemClick.onMenuItemClicked("replacement", "New Card")
                true
            }
            R.id.action_replacement_duplicate -> {
                menuItemClick.onMenuItemClicked("replacement", "Duplicate")
                true
            }
            R.id.action_replacement_misplaced -> {
                menuItemClick.onMenuItemClicked("replacement", "Misplaced")
                true
            }

            R.id.action_gender_male -> {
                menuItemClick.onMenuItemClicked("gender", "Male")
                true
            }
            R.id.action_gender_female -> {
                menuItemClick.onMenuItemClicked("gender", "Female")
                true
            }

            else -> {
                false
            }
        }
    }
}
