/*
 * Enumerates the period filters for the consumption history. Each filter pairs a label resource
 * with a month span, and ALL_TIME keeps the default null span to mean no limit.
 */
package br.com.gardelin.enums

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes
import br.com.gardelin.R

@SuppressLint("NonConstantResourceId")
enum class HISTORIC_CONSUME_FILTER(
        @StringRes val title: Int,
        val months: Int? = null
) {
    ALL_TIME(R.string.historic_consume_filter_in_all_time_label),
    LAST_YEAR(R.string.historic_consume_filter_last_year_label, 12),
    LAST_SIX_MONTHS(R.string.historic_consume_filter_last_six_months_label, 6),
    LAST_THREE_MONTHS(R.string.historic_consume_filter_last_three_months_label, 3),
    LAST_MONTH(R.string.historic_consume_filter_last_month_label, 1);

    companion object{
        @JvmStatic
        @SuppressLint("ResourceType")
        fun getTitles(context: Context): Array<String>{
            return values().map {
                context.getString(it.title)
            }.toTypedArray()
        }
    }
}
