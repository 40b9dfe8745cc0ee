/*
 * Shows currencies as radio-button rows in a RecyclerView and tracks which one is chosen. A row is
 * checked when the user tapped it, recorded in selectedPosition, or, once only, when its code
 * matches the currency held in SharedPreference. Binding writes each row's checked state back into
 * the Currency's selected flag, so getcurrencyArraylist reflects the rows bound so far. A tap
 * records the position and forwards it to the shared listener, and selectedItem then redraws the
 * rows.
 */
package com.raltafen.app82498.Utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.ModelClasses.StoreModel.Currency
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData
import com.raltafen.app82498.R

import java.util.ArrayList

class CurrencyAdapter(
    internal var ctx: Context, var currency_modelArrayList: ArrayList<Currency>
) :
    RecyclerView.Adapter<CurrencyAdapter.CurrencyAdapterViewHolder>() {
    /**
     * Cleared after the first stored-currency match, so later rebinds stop forcing that row on and
     * a tapped row can take over.
     */
    private var selectionCheck = true
    /**
     * -1 means no row has been tapped yet, so it matches no position.
     */
    private var selectedPosition = -1
    /**
     * Holds the last bound position; the stored-currency checks read it, and there it always
     * equals position.
     */
    internal var pos = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyAdapterViewHolder {
        return CurrencyAdapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.currency_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CurrencyAdapterViewHolder, position: Int) {
        pos = position
        val currency: Currency = currency_modelArrayList[position]
        val symbol: String
        // Currency symbols may arrive as HTML entities, e.g. "&amp;" becomes "&"; the
        // single-argument fromHtml is the form used before N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            symbol =
                Html.fromHtml(currency.currency_symbol, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            symbol = Html.fromHtml(currency.currency_symbol).toString()
        }
        holder.currencySymbol.text = symbol
        holder.currencyCode.text = currency.currency
        // The tapped row is checked here, and every other bound row is reset, both on screen and
        // in the model.
        if (selectedPosition == position) {
            holder.selected.isChecked = true
            currency_modelArrayList[position].selected = true

        } else {
            holder.selected.isChecked = false
            currency_modelArrayList[position].selected = false
        }

        // Source of the preset currency, in priority order: tempSelectedCurrency, then
        // tempSelectedStore, then selectedStore, which must be non-null when both others are null
        // or the !! throws.
        if (SharedPreference.getInstance().tempSelectedCurrency != null) {
            val cur = SharedPreference.getInstance().tempSelectedCurrency
            val temp = cur!!.currency
            if (currency_modelArrayList[pos].currency == temp){
                if(selectionCheck) {
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false
                }
            }
        } else if (SharedPreference.getInstance().tempSelectedStore != null) {
            val cur = SharedPreference.getInstance().tempSelectedStore
            val temp = cur!!.currency
            if (currency_modelArrayList[pos].currency == temp){
                if(selectionCheck) {
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false
                }

            }
        } else {
            val cur = SharedPreference.getInstance().selectedStore
            val temp = cur!!.currency
            if (currency_modelArrayList[pos].currency == temp){
                if(selectionCheck) {
                    holder.selected.isChecked = true
                    currency_modelArrayList[position].selected = true
                    selectionCheck = false

                }

            }
        }

    }


    override fun getItemCount(): Int {
        return currency_modelArrayList.size
    }

    fun getcurrencyArraylist(): ArrayList<Currency> {
        return currency_modelArrayList
    }

    inner class CurrencyAdapterViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
        internal var currencySymbol: AppTextViewMedium
        internal var currencyCode: AppTextViewMedium
        internal var selected: RadioButton

        constructor(v: View) : super(v) {
            currencySymbol = v.findViewById<View>(R.id.currencySymbol) as AppTextViewMedium
            currencyCode = v.findViewById<View>(R.id.currencyCode) as AppTextViewMedium
            selected = v.findViewById<View>(R.id.select) as RadioButton
            selected.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is NO_POSITION (-1) if the row is detached; a listener must be set
            // before any tap, or the !! throws.
            selectedPosition = adapterPosition
            sClickListener!!.onItemClickListener(adapterPosition, view)
        }
    }

    interface SingleClickListener {
        fun onItemClickListener(position: Int, v: View?)
    }

    fun setOnItemClickListener(clickListener: SingleClickListener) {
        // The listener lives in the companion, so setting it on any adapter replaces it for all
        // instances.
        sClickListener = clickListener
    }

    /**
     * Rebinds every row so a new selectedPosition is drawn.
     */
    fun selectedItem() {
        notifyDataSetChanged()

    }

    fun savecurrency() {

    }

    companion object {
        // Shared by all adapter instances
        private var sClickListener: SingleClickListener? = null
    }
}
