/*
 * Shows one scheduled-content banner image. The view inflates its layout into itself, and setItem
 * asks ImageLoader to fetch the item's image into a shared GardeLinTarget. Each of that target's
 * callbacks puts whatever drawable it receives into the image view.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import br.com.gardelin.R
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent
import br.com.gardelin.utils.GardeLinTarget
import br.com.gardelin.utils.ImageLoader

class BaseBannerItemView @JvmOverloads constructor(context: Context) : ScheduledContentBaseItemView(context) {

    var image: ImageView? = null

    init { image = inflate(context, R.layout.layout_scheduled_content_banner_item, this as ViewGroup)
        .findViewById(R.id.image)
    }

    override fun setItem(scheduledContent: ScheduledContent) {
        // banner height is 31% of its width
        val height = (image!!.width * 0.31).toInt()

        // The load runs in a block posted to the view's message queue, so the width passed to the
        // loader is read when that block runs.
        image!!.post {
            ImageLoader.loadImageAsync(
                context,
                scheduledContent.image,
                image!!.width,
                height,
                R.drawable.placeholder_banner_transparent,
                R.drawable.placeholder_sem_imagem_generico,
                target)
        }
    }

    /**
     * This is initialized after the init block, so it is ready only for calls made after
     * construction.
     */
    var target: GardeLinTarget = object : GardeLinTarget() {
        override fun onLoad(drawable: Drawable?) {
            image?.apply { setImageDrawable(drawable) }
        }

        override fun onLoadStart(drawable: Drawable?) {
            image?.apply { setImageDrawable(drawable) }
        }

        override fun onLoadFail(drawable: Drawable?) {
            image?.apply { setImageDrawable(drawable) }
        }
    }
}
