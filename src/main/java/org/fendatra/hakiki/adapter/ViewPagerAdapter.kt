/*
 * Supplies a pager with exactly two pages, where position 0 builds MainFragment and position 1
 * builds SyncFragment.
 */
package org.fendatra.hakiki.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.fendatra.hakiki.ui.main.MainFragment
import org.fendatra.hakiki.ui.sync.SyncFragment

class ViewPagerAdapter(appCompatActivity: AppCompatActivity) :
    FragmentStateAdapter(appCompatActivity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                return MainFragment()
            }
            1 -> {
                return SyncFragment()
            }
        }
        // Any other position falls back to MainFragment.
        return MainFragment()
    }
}
