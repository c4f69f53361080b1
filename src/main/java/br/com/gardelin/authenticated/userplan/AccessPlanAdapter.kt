/*
 * Fills one RecyclerView row per access plan, showing the title, identifier, payment operator
 * badge, price, renewal date and description according to the plan's type. onCreateViewHolder
 * inflates the item layout, and the view holder looks up its child views once. onBindViewHolder
 * resets several views, branches on the plan type, casts to the matching model class, and hands
 * off to the private helpers for the repeated steps. Recycled holders carry state from their
 * previous row, so bind code must undo it: the holder's identifierMask field lets
 * populateIdentifier remove the text watcher a previous bind attached. Bundle and recharge rows
 * ask ScheduledContentManager for swappable scheduled content to show a renewal date.
 */
package br.com.gardelin.authenticated.userplan

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import br.com.gardelin.R
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager
import br.com.gardelin.utils.masks.CpfCnpjMask
import br.com.gardelin.utils.masks.PhoneMask

import com.draroren.content.base.ContextInfo
import com.draroren.contextuserb2c.UserManager
import com.draroren.contextuserb2c.model.AccessPlan
import com.draroren.contextuserb2c.model.Bundle
import com.draroren.contextuserb2c.model.Recharge
import com.draroren.contextuserb2c.model.Subscription
import com.draroren.contextuserb2c.model.Voucher
import com.draroren.contextuserb2c.values.ACCESS_TYPE

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * accessPlans is read on every count and bind, so the RecyclerView must be told of changes after
 * the list is replaced.
 */
class AccessPlanAdapter(

    var context: Context,
    var accessPlans: List<AccessPlan>
) :
    RecyclerView.Adapter<AccessPlanAdapter.AccessPlanViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessPlanViewHolder {
        // The parent is passed with attachToRoot false so the root gets layout params from the
        // RecyclerView, which attaches the view itself.
        val layoutInflater = LayoutInflater.from(context)
        val view =
            layoutInflater.inflate(R.layout.layout_access_plan_item, parent, false)

        return AccessPlanViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accessPlans.size
    }

    /**
     * Looks up every child view once, when the holder is created, so binds only set values and
     * visibility.
     */
    class AccessPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTitle: TextView = itemView.findViewById(R.id.plan_item_title)
        var paymentOperatorLabel: TextView = itemView.findViewById(R.id.plan_item_payment_label)
        /**
         * Captures the label text from the layout at inflation, so subscription and bundle rows
         * can restore it after a recharge row has replaced it with the payment type string.
         */
        val paymentOperatorLabelLayoutText: CharSequence = paymentOperatorLabel.text
        var paymentOperator: ImageView = itemView.findViewById(R.id.plan_item_payment_operator)
        var priceLabel: TextView = itemView.findViewById(R.id.plan_item_price_label)
        var priceValue: TextView = itemView.findViewById(R.id.plan_item_price_value)
        var renewalDateLabel: TextView = itemView.findViewById(R.id.plan_item_renewal_label)
        var renewalDate: TextView = itemView.findViewById(R.id.plan_item_renewal_date)
        var description: TextView = itemView.findViewById(R.id.plan_item_details_label)

        /**
         * Freemium-only label and badge, hidden at the start of every bind and shown only in the
         * freemium branch.
         */
        var paymentOperatorLabelFreemium: TextView = itemView.findViewById(R.id.plan_item_payment_label_freemium)
        var paymentOperatorFreemium: ImageView = itemView.findViewById(R.id.plan_item_payment_operator_freemium)

        val plan_identifier_type: TextView = itemView.findViewById(R.id.plan_identifier_type)
        val plan_identifier_value: AppCompatTextView = itemView.findViewById(R.id.plan_identifier_value)
        /**
         * Watcher attached by the last bind; without this reference a recycled view would keep
         * earlier masks stacked on its identifier text.
         */
        var identifierMask: TextWatcher? = null

    }

    /**
     * Hides the identifier views when identifierKey is null. Any mask from an earlier bind is
     * removed first. "MSISDN" gets the phone mask and label, and "CHASSI" gets the vehicle label
     * with no mask. Any other non-null key gets the CPF/CNPJ mask and the document label.
     */
    private fun populateIdentifier(holder: AccessPlanViewHolder, identifierKey: String?, identifierValue: String?){
        holder.identifierMask?.let { holder.plan_identifier_value.removeTextChangedListener(it) }
        holder.identifierMask = null
        if (identifierKey != null) {
            holder.plan_identifier_type.visibility = View.VISIBLE

            holder.plan_identifier_type.text = if(identifierKey == "MSISDN"){
                holder.identifierMask = PhoneMask.get(holder.plan_identifier_value)
                holder.plan_identifier_value.addTextChangedListener(holder.identifierMask)
                holder.plan_identifier_type.context.getString(R.string.user_plan_phone)
            }else if(identifierKey == "CHASSI"){
                holder.plan_identifier_type.context.getString(R.string.user_plan_vehicle)
            }else{
                holder.identifierMask = CpfCnpjMask.get(holder.plan_identifier_value)
                holder.plan_identifier_value.addTextChangedListener(holder.identifierMask)
                holder.plan_identifier_type.context.getString(R.string.user_plan_document)
            }


            // Text is set after the watcher is attached, so a mask added above receives the new
            // value; a CHASSI value is set with no watcher.
            holder.plan_identifier_value.visibility = View.VISIBLE
            holder.plan_identifier_value.text = identifierValue
        } else {
            holder.plan_identifier_type.visibility = View.GONE
            holder.plan_identifier_value.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: AccessPlanViewHolder, position: Int) {
        // position indexes straight into accessPlans, so it must be within getItemCount.
        val plan = accessPlans[position]
        // Holders are recycled, so views that some branches hide or show are put back to a known
        // state before branching.
        holder.itemTitle.visibility = View.VISIBLE
        holder.description.visibility = View.VISIBLE
        holder.renewalDate.visibility = View.GONE
        holder.renewalDateLabel.visibility = View.GONE
        holder.paymentOperatorLabelFreemium.visibility = View.GONE
        holder.paymentOperatorFreemium.visibility = View.GONE
        // There is no else branch; a type not listed here changes only the views reset above.
        when (plan.type) {
            ACCESS_TYPE.FREEMIUM -> {
                // Passing a null key hides both identifier views and drops any mask left from a
                // previous row.
                populateIdentifier(holder, null, null)
                // Changes the plan title
                if(!plan.displayName.isNullOrEmpty())
                    holder.itemTitle.text = plan.displayName
                else
                    holder.itemTitle.text = context.getString(R.string.settings_account_status_freemium)

                // Freemium rows show their description in the freemium payment label and hide the
                // general description view.
                holder.paymentOperatorLabelFreemium.text = plan.description
                holder.description.visibility = View.GONE
                holder.paymentOperatorLabelFreemium.visibility = View.VISIBLE
                holder.paymentOperatorFreemium.visibility = View.VISIBLE
                holder.paymentOperatorFreemium.setImageResource(R.drawable.badge_default)
            }
            ACCESS_TYPE.VOUCHER -> {

                // The cast relies on the type matching the model class; a mismatch throws
                // ClassCastException.
                val voucher = plan as Voucher

                populateIdentifier(holder, voucher.identifierKey, voucher.identifierValue)

                // Unlike setTitle, an empty voucher name falls back to the freemium status string
                // rather than hiding the title.
                if(!voucher.displayName.isNullOrEmpty())
                    holder.itemTitle.text = voucher.displayName
                else
                    holder.itemTitle.text = context.getString(R.string.settings_account_status_freemium)

                holder.description.text = voucher.description
            }

            ACCESS_TYPE.SUBSCRIPTION -> {
                val subscription = plan as Subscription

                populateIdentifier(holder, subscription.identifierKey, subscription.identifierValue)

                // setTitle hides an empty title, and the reset above shows it again when a
                // recycled holder later gets a named plan.
                setTitle(subscription.displayName, holder)
                holder.paymentOperatorLabel.visibility = View.VISIBLE
                // Restores the layout's label text, which a recharge row may have overwritten.
                holder.paymentOperatorLabel.text = holder.paymentOperatorLabelLayoutText
                holder.paymentOperator.visibility = View.VISIBLE


                setPaymentOperatorBadge(subscription.paymentOperator, holder)

                // With no expiration the renewal views stay hidden from the reset.
                subscription.expiration?.let {
                    // Compared with the current time: an expiration yesterday picks the
                    // expire-date label, one next month picks the next-renewal label.
                    val realExpirationDate = it.before(Date())

                    if (realExpirationDate) {
                        holder.renewalDateLabel.text = context.getString(R.string.settings_subscription_expire_date)
                    } else {
                        holder.renewalDateLabel.text = context.getString(R.string.settings_subscription_next_renew)
                    }

                    holder.renewalDate.visibility = View.VISIBLE
                    holder.renewalDateLabel.visibility = View.VISIBLE

                    holder.renewalDate.text = getDateFormatAsString(it)

                }

                val subscriptionStatus = subscription.status

                /**
                 * Status 1 shows the date label as "Valid Until".
                 */
                if(subscriptionStatus == 1){
                    // Runs after the expiration block, so it overrides either label; if expiration
                    // is null the label stays hidden.
                    holder.renewalDateLabel.text = context.getString(R.string.settings_subscription_valid_until)
                }


                // Only subscription rows call setPrice, so price views are made visible only here.
                var priceValue = UserManager.getPriceAsString(subscription)
                setPrice(
                    priceValue,
                    holder
                )

                holder.description.text = subscription.description
            }

            ACCESS_TYPE.BUNDLE -> {

                val bundle = plan as Bundle

                populateIdentifier(holder, bundle.identifierKey, bundle.identifierValue)

                setTitle(bundle.displayName, holder)

                holder.paymentOperatorLabel.visibility = View.VISIBLE
                holder.paymentOperatorLabel.text = holder.paymentOperatorLabelLayoutText
                holder.paymentOperator.visibility = View.VISIBLE

                val paymentOperator = bundle.paymentOperator
                setPaymentOperatorBadge(paymentOperator, holder)

                // Gets the scheduled content to renew
                val scheduledContentManager = ScheduledContentManager()
                // A new manager is made on each bind; a null result, meaning no swappable content
                // for this plan id, leaves the renewal views hidden.
                val scheduledContent: ScheduledContent? =
                    scheduledContentManager.getScheduledContentByStatusAndAccessPlan(
                        SCHEDULED_CONTENT_STATUS.SWAPPABLE,
                        plan.id
                    )

                scheduledContent?.let { nonNullScheduledContent ->
                    holder.renewalDate.visibility = View.VISIBLE
                    holder.renewalDateLabel.visibility = View.VISIBLE

                    // Calendar.getInstance() starts at the current moment, so content with a null
                    // date shows today's date.
                    val calendar = Calendar.getInstance()

                    nonNullScheduledContent.date?.let {
                        calendar.time = it
                    }

                    // For example, content dated 10 March shows that date in the app locale's
                    // pattern, while a null date shows the bind day.
                    holder.renewalDate.text = getDateFormatAsString(calendar.time)
                }



                holder.description.text = bundle.description
            }
            ACCESS_TYPE.RECHARGE -> {

                val recharge = plan as Recharge

                setTitle(recharge.displayName, holder)

                populateIdentifier(holder, recharge.identifierKey, recharge.identifierValue)

                holder.paymentOperatorLabel.visibility = View.VISIBLE
                // Replaces the label text with the payment type string; subscription and bundle
                // rows later restore it from paymentOperatorLabelLayoutText.
                holder.paymentOperatorLabel.text =
                    context.getString(R.string.settings_item_payment_type)

                holder.paymentOperator.visibility = View.VISIBLE

                val paymentOperator = recharge.paymentOperator
                setPaymentOperatorBadge(paymentOperator, holder)

                // Gets the scheduled content to renew
                val scheduledContentManager = ScheduledContentManager()
                // Same lookup as the bundle branch: swappable scheduled content for this plan's
                // id, or null.
                val scheduledContent: ScheduledContent? =
                    scheduledContentManager.getScheduledContentByStatusAndAccessPlan(
                        SCHEDULED_CONTENT_STATUS.SWAPPABLE,
                        plan.id
                    )

                scheduledContent?.let { nonNullScheduledContent ->
                    holder.renewalDate.visibility = View.VISIBLE
                    holder.renewalDateLabel.visibility = View.VISIBLE

                    val calendar = Calendar.getInstance()

                    nonNullScheduledContent.date?.let {
                        calendar.time = it
                    }

                    holder.renewalDate.text = getDateFormatAsString(calendar.time)
                }



                holder.description.text = recharge.description
            }

        }
    }

    private fun setTitle(displayName: String?, holder: AccessPlanViewHolder) {
        // Changes the plan title
        if (displayName.isNullOrEmpty()) {
            holder.itemTitle.visibility = View.GONE
        } else {
            holder.itemTitle.text = displayName
        }
    }

    private fun setPaymentOperatorBadge(paymentOperator: String, holder: AccessPlanViewHolder) {

        // Locale.ROOT keeps the lowercasing independent of the device locale, so "APPLE" and
        // "Apple" both match "apple".
        val paymentOperatorLoweCase = paymentOperator.lowercase(Locale.ROOT)

        // Matches are exact: "Google-Play" becomes "google-play" and gets its own badge, but
        // "google play" with a space gets the default; each match returns to skip the default
        // below.
        when (paymentOperatorLoweCase) {
            "apple" -> {
                holder.paymentOperator.setImageResource(R.drawable.badge_apple)
                return
            }
            "tim" -> {
                holder.paymentOperator.setImageResource(R.drawable.badge_tim)
                return
            }
            "google" -> {
                holder.paymentOperator.setImageResource(R.drawable.badge_google)
                return
            }
            "google-play" -> {
                holder.paymentOperator.setImageResource(R.drawable.badge_google_play)
                return
            }
        }

        holder.paymentOperator.setImageResource(R.drawable.badge_default)
    }

    /**
     * Pattern and locale come from ContextInfo's app locale; returns null when date is null or
     * formatting throws, and a null text leaves the view empty.
     */
    fun getDateFormatAsString(date: Date?): String? {
        var sDate: String? = null
        try {
            if (date != null) {
                sDate = SimpleDateFormat(
                    ContextInfo.getInstance()
                        .getAppLocale().getDateFormat(),
                    ContextInfo.getInstance().getAppLocale().getLocale()
                ).format(date)
            }
        } catch (ex: Exception) {
        }
        return sDate
    }

    /**
     * Shows both price views and sets the value; a null priceValue leaves the value view empty but
     * still visible.
     */
    fun setPrice(priceValue: String?, holder: AccessPlanViewHolder) {
        holder?.let {
            it.priceLabel.visibility = View.VISIBLE
            it.priceValue.visibility = View.VISIBLE
            it.priceValue.text = priceValue
        }
    }
}
