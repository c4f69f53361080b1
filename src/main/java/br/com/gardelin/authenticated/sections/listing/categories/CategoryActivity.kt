/*
 * Shows the category list for one section in an activity that fades in and out. The section id
 * comes from the launching intent's extras and is passed to CategoriesListFragment. The toolbar
 * gets a tinted close icon that triggers back navigation. A successful sync event makes the
 * activity re-check sync unless it is finishing.
 */
package br.com.gardelin.authenticated.sections.listing.categories

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import br.com.gardelin.R
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity
import br.com.gardelin.utils.UiUtils
import br.com.gardelin.utils.custom.TitleUtils

import com.squareup.otto.Subscribe
import com.draroren.contentsync.SyncEvent

class CategoryActivity : AbstractDetailsActivity() {

    var toolbar: Toolbar? = null
    var sectionId: Int = 0

    companion object {
        @JvmField
        val TARGET_SECTION_ID = "sectionId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        setContentView(R.layout.activity_category_list)
        super.onCreate(savedInstanceState)
        injectViews()
    }

    private fun injectViews() {
        toolbar = findViewById(R.id.toolbar)
    }

    override fun injectExtras() {
        // With no extras at all, nothing here runs, sectionId stays 0 and the fragment is built
        // for section 0. Extras that lack the key finish the activity, yet super.injectExtras
        // still runs.
        intent.extras?.run {
            if (containsKey(TARGET_SECTION_ID)) {
                sectionId = getInt(TARGET_SECTION_ID)
            } else {
                finish()
            }
        }
        super.injectExtras()
    }

    override fun loadFragment() {
        toolbar?.title = getString(R.string.categories_filter)
        setSupportActionBar(toolbar)

        ContextCompat.getDrawable(this, R.drawable.icone_fechar)!!.run {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same icon resource.
            mutate()
            // SRC_ATOP paints the tertiary color only over the icon's opaque pixels, so the icon
            // keeps its shape.
            setColorFilter(
                ContextCompat.getColor(
                    this@CategoryActivity,
                    R.color.default_tertiary_color
                ), PorterDuff.Mode.SRC_ATOP
            )
            toolbar?.navigationIcon = this
            toolbar?.setBackgroundColor(
                ContextCompat.getColor(
                    this@CategoryActivity,
                    R.color.default_secondary_color
                )
            )
            toolbar?.setNavigationOnClickListener {
                onBackPressed()
            }
            UiUtils.setStatusBarColor(
                window,
                Color.TRANSPARENT,
                TitleUtils.getStatusBarColor(this@CategoryActivity)
            )
        }
    }

    override fun getContentFragment(): Fragment = CategoriesListFragment.newInstance(sectionId)

    override fun refreshActivity() {

    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so closing uses the same fade pair that onCreate uses for
        // opening.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Subscribe
    fun onSyncCompleted(syncEvent: SyncEvent) {
        // Ignores failed syncs and any sync that arrives while the activity is closing.
        if (!isFinishing && syncEvent.isOk) {
            checkSync()
        }
    }

    /**
     * No shared-element view, header image or mask is provided, so these three getters return
     * null.
     */
    override fun getTransitionView(): View? {
        return null
    }

    override fun getImageView(): ImageView? {
        return null
    }

    override fun getMaskView(): ImageView? {
        return null
    }

    override fun getPlaceHolder(): Int {
        return R.drawable.placeholder_generico
    }
}
