/*
 * ViewPager2 adapter whose pages are a ready-made list of tutorial fragments.
 */
package br.com.gardelin.initializer.tutorial

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TutorialAdapter(private val tutorials: List<Fragment>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tutorials.size
    }

    /**
     * Returns the list's own instance rather than building a new one. Position must lie within 0
     * until tutorials.size.
     */
    override fun createFragment(position: Int): Fragment {
        return tutorials[position]
    }
}
