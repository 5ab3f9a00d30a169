/*
 * Extension that gives a RecyclerView a vertical linear layout, default item animations and,
 * unless withoutDivider is true, a divider decoration; it returns the same view for chaining.
 */
package org.fendatra.hakiki.util

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.fendatra.hakiki.R
import org.fendatra.hakiki.util.views.CustomDividerItemDecoration

fun RecyclerView.init(withoutDivider: Boolean = false): RecyclerView {
    val context = this.context
    this.layoutManager = LinearLayoutManager(context)
    this.itemAnimator = DefaultItemAnimator()

    if (!withoutDivider)
        this.addItemDecoration(CustomDividerItemDecoration(context, R.drawable.view_divider))

    return this
}
