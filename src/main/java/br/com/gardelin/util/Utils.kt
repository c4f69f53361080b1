package br.com.gardelin.util

import android.content.Context
import android.content.Intent
import br.com.gardelin.R
import br.com.gardelin.initializer.webview.WebViewActivity
import com.draroren.content.base.ContextInfo

object Utils {

    /**
     * Opens the flavour's help page in the app's web view, like the other pages of the flavour.
     */
    @JvmStatic
    fun getHelpIntent(context: Context): Intent {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.EXTRA_TITLE, context.getString(R.string.settings_webview_help_title))
        intent.putExtra(WebViewActivity.EXTRA_URL, ContextInfo.getInstance().flavorManager.help + "?app=android")
        return intent
    }
}
