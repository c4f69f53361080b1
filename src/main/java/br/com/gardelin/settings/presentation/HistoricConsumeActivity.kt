/*
 * Shows how many ebooks, minibooks and audiobooks were finished, taking the data from
 * HistoricConsumeViewModel's LiveData. onCreate binds the views, creates the view model, attaches
 * observers, sets up the filter list, then asks for data with null months. Each result reaches
 * fetchHistoricConsumeInfo, which fills the counts and plural labels, picks a description and
 * rebinds the share button to the new total. The filter adapter calls back through
 * HistoricConsumeListener into getHistoricConsumeInfoByMonth, which shows the progress bar and
 * asks again; failures arrive on the throwable LiveData and open an error dialog.
 */
package br.com.gardelin.settings.presentation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.gardelin.R
import br.com.gardelin.authenticated.baseui.BaseActivity
import br.com.gardelin.authenticated.sections.listing.content.filter.FILTER_VALUES
import br.com.gardelin.data.model.HistoricConsume
import br.com.gardelin.utils.ProgressBarView
import com.google.android.material.button.MaterialButton
import com.draroren.content.base.ContextInfo
import com.draroren.content.base.utils.ExaCustomDialog
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class HistoricConsumeActivity : BaseActivity(), HistoricConsumeListener {
    private lateinit var mViewModel: HistoricConsumeViewModel
    private var mLabelDescriptionHistoricText: TextView? = null
    private var mEbookValue: TextView? = null
    private var mMinibookValue: TextView? = null
    private var mAudiobookValue: TextView? = null
    private var mEbookLabel: AppCompatTextView? = null
    private var mMinibookLabel: AppCompatTextView? = null
    private var mAudiobookLabel: AppCompatTextView? = null
    private var mShareButton: MaterialButton? = null
    private var mBackButton: MaterialButton? = null
    private var mRvHistoricFilter: RecyclerView? = null
    private var mProgressBar: ProgressBarView? = null

    /**
     * Handed to the adapter and passed again on each refresh. getFilterList appends to it instead
     * of replacing it, so it is filled once, in setUpViews.
     */
    private val filterObjList = ArrayList<Any>()

    /**
     * Views are bound before the observers and the first request, so the observer callbacks find
     * the view fields already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        mViewModel = ViewModelProvider(this).get(HistoricConsumeViewModel::class.java)
        setUpObserver()
        setUpViews()
        mViewModel.getHistoricConsumeInfo(null)
    }

    private fun initViews() {
        setContentView(R.layout.activity_historic_consume)
        mLabelDescriptionHistoricText = findViewById(R.id.labelDescriptionHistoricText)
        mEbookValue = findViewById(R.id.ebookValue)
        mMinibookValue = findViewById(R.id.minibookValue)
        mAudiobookValue = findViewById(R.id.audiobookValue)
        mEbookLabel = findViewById(R.id.ebookLabel)
        mMinibookLabel = findViewById(R.id.minibookLabel)
        mAudiobookLabel = findViewById(R.id.audiobookLabel)
        mShareButton = findViewById(R.id.shareButton)
        mBackButton = findViewById(R.id.backButton)
        mRvHistoricFilter = findViewById(R.id.rvHistoricFilter)
        mProgressBar = findViewById(R.id.hcProgressbar)
    }

    private fun setUpObserver() {
        mViewModel.historicConsumeData.observe(this) { historicConsumeList ->
            fetchHistoricConsumeInfo(historicConsumeList)
        }

        mViewModel.throwable.observe(this) {
            showErrorMessage(it)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setUpViews() {
        window.statusBarColor = resources.getColor(R.color.blueBackground, null)
        // Counts read "0" until the first result arrives.
        mEbookValue?.text = "0"
        mMinibookValue?.text = "0"
        mAudiobookValue?.text = "0"

        val refreshLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        mRvHistoricFilter?.layoutManager = refreshLayoutManager
        // Passing this as the listener lets a filter choice in the list reach
        // getHistoricConsumeInfoByMonth.
        mRvHistoricFilter?.adapter = HistoricConsumeAdapter(getFilterList(), this)

        mBackButton?.setOnClickListener {
            finish()
        }
    }

    /**
     * Logs an analytics event with the share text, then opens the system chooser to share that
     * same text as text/plain.
     */
    private fun shareHistoricConsume(totalNumber: Int) {
        sendShareEventParam(getShareText(totalNumber))
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText(totalNumber))
        sendIntent.type = "text/plain"

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.reader_share))
        startActivity(shareIntent)
    }

    private fun getFilterList(): ArrayList<Any> {
        val filterValues = FILTER_VALUES()
        filterObjList.add(filterValues.historicConsumeFilter())
        return filterObjList
    }

    /**
     * Hides the progress bar, then fills the screen from the list. An empty list shows zeros, the
     * generic description and a share total of 0.
     */
    @SuppressLint("SetTextI18n")
    private fun fetchHistoricConsumeInfo(historicConsumeList: List<HistoricConsume>) {
        mProgressBar?.hideProgressBar()
        if (historicConsumeList.isEmpty()) {
            setQuantityLabelsText(0, 0, 0)
            setQuantityValuesText(0.toString(), 0.toString(), 0.toString())
            mLabelDescriptionHistoricText?.text = getString(R.string.historic_description_generic)
            mShareButton?.setOnClickListener {
                shareHistoricConsume(0)
            }
            return
        }
        var ebookFinishedQty = 0
        var audiobookFinishedQty = 0
        var minibookFinishedQty = 0
        var totalFinishedQty = 0
        // Types are matched case-insensitively. If a type appears twice, the last entry wins, and
        // any other type leaves the three counts unchanged.
        historicConsumeList.forEach {
            when (it.type.lowercase(Locale.getDefault())) {
                "book" -> ebookFinishedQty = it.finishedQty
                "audiobook" -> audiobookFinishedQty = it.finishedQty
                "minibook" -> minibookFinishedQty = it.finishedQty
            }
        }
        // The total adds every entry, including unmatched types, so it can exceed the three shown
        // counts. For example, book 2, audiobook 1 and podcast 4 show 2/0/1 but share a total of
        // 7.
        historicConsumeList.forEach {
            totalFinishedQty += it.finishedQty
        }
        mLabelDescriptionHistoricText?.text = getDescriptionText(
            ebookFinishedQty,
            minibookFinishedQty,
            audiobookFinishedQty
        )
        setQuantityLabelsText(ebookFinishedQty, minibookFinishedQty, audiobookFinishedQty)
        setQuantityValuesText(
            ebookFinishedQty.toString(),
            minibookFinishedQty.toString(),
            audiobookFinishedQty.toString()
        )
        // The listener is replaced on every result, so sharing always uses the latest total.
        mShareButton?.setOnClickListener {
            shareHistoricConsume(totalFinishedQty)
        }
    }

    /**
     * Each label takes its plural form from its own count, for example "ebook" for 1 versus the
     * plural for 0 or 2.
     */
    private fun setQuantityLabelsText(
        ebookFinishedQty: Int,
        minibookFinishedQty: Int,
        audiobookFinishedQty: Int
    ) {
        mEbookLabel?.text = resources.getQuantityText(R.plurals.ebooks_label, ebookFinishedQty)
        mMinibookLabel?.text =
            resources.getQuantityText(R.plurals.minibooks_label, minibookFinishedQty)
        mAudiobookLabel?.text =
            resources.getQuantityText(R.plurals.audiobooks_label, audiobookFinishedQty)
    }

    private fun setQuantityValuesText(
        ebookFinishedQty: String,
        minibookFinishedQty: String,
        audiobookFinishedQty: String
    ) {
        mEbookValue?.text = ebookFinishedQty
        mMinibookValue?.text = minibookFinishedQty
        mAudiobookValue?.text = audiobookFinishedQty
    }

    /**
     * The count both selects the plural form and fills the format argument.
     */
    private fun getShareText(totalFinishedQty: Int): String {
        return resources.getQuantityString(
            R.plurals.settings_historic_description,
            totalFinishedQty,
            totalFinishedQty
        )
    }

    /**
     * Returns a description naming only the types with a non-zero count, formatted with their
     * combined total.
     */
    private fun getDescriptionText(
        ebookFinishedQty: Int,
        minibookFinishedQty: Int,
        audiobookFinishedQty: Int
    ): String {
        var finalText = ""
        var ebookText = "ebook"
        var minibookText = "minibook"
        var audiobookText = "audiobook"
        // This is the default when all three counts are non-zero. In that case no branch below
        // changes finalText, and no when case matches the three-type key.
        finalText =
            getString(
                R.string.historic_description_ebook_minibook_audiobook,
                ebookFinishedQty + minibookFinishedQty + audiobookFinishedQty
            )
        // Build a key from the types that have finished items to pick the matching description
        if (ebookFinishedQty == 0) {
            ebookText = ""
            finalText = ebookText + minibookText + audiobookText
        }
        if (minibookFinishedQty == 0) {
            minibookText = ""
            finalText = ebookText + minibookText + audiobookText
        }
        if (audiobookFinishedQty == 0) {
            audiobookText = ""
            finalText = ebookText + minibookText + audiobookText
        }
        // Example: ebook 3, minibook 0 and audiobook 2 give the key "ebookaudiobook", which
        // selects the ebook/audiobook text with 5. All zeros give "" and the generic text.
        when (finalText) {
            "minibook" + "audiobook" -> finalText =
                getString(
                    R.string.historic_description_minibook_audiobook,
                    minibookFinishedQty + audiobookFinishedQty
                )
            "ebook" + "minibook" -> finalText =
                getString(
                    R.string.historic_description_ebook_minibook,
                    ebookFinishedQty + minibookFinishedQty
                )
            "ebook" + "audiobook" -> finalText =
                getString(
                    R.string.historic_description_ebook_audiobook,
                    ebookFinishedQty + audiobookFinishedQty
                )
            "ebook" -> finalText =
                getString(R.string.historic_description_ebook, ebookFinishedQty)
            "minibook" -> finalText =
                getString(R.string.historic_description_minibook, minibookFinishedQty)
            "audiobook" -> finalText =
                getString(R.string.historic_description_audiobook, audiobookFinishedQty)
            "" -> finalText = getString(R.string.historic_description_generic)
        }
        return finalText
    }

    /**
     * Hides the progress bar so it does not stay up behind the dialog. The OK button prints the
     * stack trace, and the dialog is tagged with localClassName.
     */
    private fun showErrorMessage(throwable: Throwable?) {
        mProgressBar?.hideProgressBar()
        val gzigDialog = ExaCustomDialog(
            title = getString(R.string.clear_data_dialog_error_title),
            description = getString(R.string.historic_consume_dialog_error_description),
            primaryButtonText = getString(R.string.ok),
            primaryButtonFunction = { throwable?.printStackTrace() },
        )
        gzigDialog.show(supportFragmentManager, localClassName)
    }

    /**
     * Hides the progress bar when BaseActivity reports that initialisation is complete.
     */
    override fun initCompleted() {
        mProgressBar?.hideProgressBar()
    }

    /**
     * Hides the progress bar before closing, then fades out instead of using the default
     * transition.
     */
    override fun finish() {
        mProgressBar?.hideProgressBar()
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Shows the progress bar until the observer hides it on data or on error. The adapter is
     * refreshed with the same filterObjList instance.
     */
    override fun getHistoricConsumeInfoByMonth(months: Int?) {
        mProgressBar?.showProgressBar()
        mViewModel.getHistoricConsumeInfo(months)
        val adapter = (mRvHistoricFilter?.adapter as HistoricConsumeAdapter?)
        adapter?.refresh(filterObjList)
    }

    /**
     * Spaces in the share text become hyphens in the event value. A JSONException is swallowed, so
     * a tracking failure never stops the share from running.
     */
    private fun sendShareEventParam(shareText: String) {
        try {
            val eventAI = JSONObject()
                .put(
                    getString(R.string.historic_consume_screen_event_label),
                    (shareText).replace(" ", "-")
                )
            ContextInfo.getInstance().eventsManager.trackEvent(
                getString(R.string.share_param_name_event_label),
                eventAI
            )
        } catch (ignored: JSONException) {
        }
    }
}
