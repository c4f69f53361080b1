/*
 * Shows scheduled contents as a swipeable carousel of banners in the given colors. setItem sets
 * the page count to the list size and supplies a ViewListener that builds a BaseBannerItemView for
 * each position. A tap on a banner logs a select-content event. For external-link items, the tap
 * also opens the item's parameters as a URL in a web view activity titled with the item's name.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.ViewGroup

import br.com.gardelin.R
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent
import br.com.gardelin.initializer.webview.WebViewForFeatureItemActivity
import br.com.gardelin.utils.custom.LoggerPolicy
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE

import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ViewListener

class BaseBannerListView @JvmOverloads constructor(context: Context, primaryColor: Int, secondaryColor: Int, tertiaryColor: Int) : ScheduledContentBaseRowView(context) {

    /**
     * Milliseconds that must pass after an accepted tap before another tap is handled; all banners
     * in this carousel share this value.
     */
    private val MIN_TIME_PREVENT_DOUBLE_CLICK = 500
    private var lastClickTime: Long = 0

    var root: ViewGroup? = null
    var carouselView: CarouselView? = null

    init {
        setPrimaryColor(primaryColor)
        setSecondaryColor(secondaryColor)
        setTertiaryColor(tertiaryColor)

        inflate(context, R.layout.layout_scheduled_content_banner_list, this).apply {
            root = findViewById(R.id.root)
            carouselView = findViewById(R.id.carousel_view)
        }

    }

    override fun setItem(item: MutableList<ScheduledContent>) {
        // Runs each time the carousel asks for a page, building a new banner for that position.
        val vl = ViewListener { position ->
            BaseBannerItemView(context)
                .apply {
                setItem(item[position])

                setOnClickListener {
                    val action: String? = item[position].name
                    val label: String? = context.getString(R.string.home_banner_event_label)
                    // The event is sent for every tap, including taps that the double-click check
                    // then ignores.
                    LoggerPolicy.sendEventSelectContent(action, label)
                    // ignore clicks arriving too soon after the previous one
                    if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK)
                        return@setOnClickListener

                    lastClickTime = SystemClock.elapsedRealtime()

                    // Other action types do nothing beyond the logged event.
                    if(item[position].action == FEATURED_ACTION_TYPE.EXTERNAL_LINK){
                        val intent = Intent(context, WebViewForFeatureItemActivity::class.java)
                        intent.putExtra("EXTRA_TITLE", item[position].name)
                        intent.putExtra("EXTRA_URL", item[position].parameters)
                        context.startActivity(intent)
                    }
                }

            }
        }

        carouselView?.apply {
            pageCount = item.size
            setViewListener(vl)
            setStrokeWidth(0F)
        }
    }
}
