package br.com.gardelin.utils.extensionFunction

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import br.com.gardelin.R

/**
 * Shows the fragment in the activity's section_wrapper, in place of the one there.
 */
fun AppCompatActivity.initFragment(fragment: Fragment, allowStateLoss: Boolean) {
    val transaction = supportFragmentManager.beginTransaction().replace(R.id.section_wrapper, fragment)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
