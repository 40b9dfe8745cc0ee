/*
 * Lets the user pick a store (country) and a currency from the settings screen, holding each pick
 * in the SharedPreference singleton's temp fields until Done commits it. The country and currency
 * fields open StoreFragment and CurrencyFragment on the back stack. Those screens' choices show up
 * in the fields through setStore each time this view is rebuilt. Done clears cached Room data on a
 * worker thread and empties the cart. It then copies tempSelectedStore and tempSelectedCurrency
 * into selectedStore, saves the currency symbol, clears both temp fields and finishes the
 * activity.
 */
package com.raltafen.app82498.Home.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.raltafen.app82498.CustomViews.AppEditTextRegular
import com.raltafen.app82498.CustomViews.AppTextViewMedium
import com.raltafen.app82498.Home.activity.SettingsActivity
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.common.MainFragment
import com.raltafen.app82498.constants.Constants
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StoreAndCurrency : MainFragment() {

    companion object {
        /**
         * Takes no arguments, because every value shown is read from SharedPreference.
         */
        fun newInstance(): Fragment {
            return StoreAndCurrency()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_store_currency, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews calls requireView(), which only works once the view exists, so it runs here
        // and not from onCreateView.
        initViews(view)
    }

    private fun initViews(view: View) {
        (activity as SettingsActivity).setToolbarTitle(resources.getString(R.string.store_and_currency))

        // The transaction goes on the back stack under the StoreFragment tag, so Back returns
        // here, the view is rebuilt and setStore shows the newly picked country.
        requireView().findViewById<AppEditTextRegular>(R.id.selectACountry).setOnClickListener {
            activity!!.supportFragmentManager.beginTransaction()
                .replace(R.id.container, StoreFragment.newInstance(), Constants.storeFragment)
                .addToBackStack(Constants.storeFragment).commit()
        }


        requireView().findViewById<TextInputEditText>(R.id.selectACurrency).setOnClickListener {
            // A store picked but not yet confirmed wins over the saved one, so the currency list
            // matches the country now shown.
            var store = SharedPreference.getInstance().tempSelectedStore
            if (store == null) {
                store = SharedPreference.getInstance().selectedStore
            }
            if (store != null) {
                val args = Bundle()
                // Passes only the chosen store's currencies, as a Serializable under
                // CurrencyFragment.DATA.
                args.putSerializable(CurrencyFragment.DATA, store.currencies)
                val currencyFragment = CurrencyFragment.newInstance()
                currencyFragment.arguments = args
                activity!!.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, currencyFragment, Constants.currencyFragment)
                    .addToBackStack(Constants.currencyFragment).commit()
            }else {
                // With neither a temp nor a saved store there is no currency list to show, so only
                // a toast appears.
                Toast.makeText(activity, getString(R.string.no_store_select), Toast.LENGTH_SHORT).show()
            }
        }
        requireView().findViewById<AppTextViewMedium>(R.id.doneBtn).setOnClickListener {

            // Clear cached recently viewed, drawer and dashboard data
            val thread = Thread {
                // The database work runs on its own thread, and each table is deleted only when
                // its query returns non-null.
                if (AppDataBase.getAppDatabase(context!!).recentlyViewedDao()
                        .getRecentlyViewedProducts() != null
                ) {
                    if (AppDataBase.getAppDatabase(context!!).recentlyViewedDao()
                            .getRecentlyViewedProducts() != null
                    ) {
                        AppDataBase.getAppDatabase(context!!).recentlyViewedDao().delete(
                            AppDataBase.getAppDatabase(context!!).recentlyViewedDao()
                                .getRecentlyViewedProducts())
                    }
                }
                if (AppDataBase.getAppDatabase(context!!).drawerItemsDao() != null) {
                    if (AppDataBase.getAppDatabase(context!!).drawerItemsDao().getDrawer() != null) {
                        AppDataBase.getAppDatabase(context!!).drawerItemsDao()
                            .delete(AppDataBase.getAppDatabase(context!!).drawerItemsDao().getDrawer())
                    }
                }
                if (AppDataBase.getAppDatabase(context!!).dashboardItemsDao() != null) {
                    if (AppDataBase.getAppDatabase(context!!).dashboardItemsDao()
                            .getDashboardArrayList() != null
                    ) {
                        AppDataBase.getAppDatabase(context!!).dashboardItemsDao().delete(
                            AppDataBase.getAppDatabase(context!!).dashboardItemsDao().getDashboardArrayList()!!)
                    }
                }
            }
            thread.start()
            try {
                // join blocks the UI thread until the deletes end, so the caches are empty before
                // the store changes. An interruption is only logged and the flow goes on.
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The cart is emptied on every Done, even when neither the store nor the currency
            // changed.
            SharedPreference.getInstance().cartProductsArrayList = ArrayList()


            // A newly picked store is saved first. Example: a temp store plus a picked currency
            // gets that currency and symbol written into it before it is saved. A temp store alone
            // is saved with its own currency. In both cases tempSelectedCurrency is then cleared.
            if (SharedPreference.getInstance().tempSelectedStore != null) {
                if (SharedPreference.getInstance().tempSelectedCurrency != null) {
                    val store = SharedPreference.getInstance().tempSelectedStore!!
                    store.currency = SharedPreference.getInstance().tempSelectedCurrency!!.currency!!
                    store.currency_symbol = SharedPreference.getInstance().tempSelectedCurrency!!.currency_symbol!!
                    SharedPreference.getInstance().selectedStore = store
                } else {
                    SharedPreference.getInstance().selectedStore = SharedPreference.getInstance().tempSelectedStore
                }
                SharedPreference.getInstance().tempSelectedCurrency = null
            }
            // Covers a currency picked without a new store by writing the currency and symbol into
            // the saved store. After the block above it can only run when no temp store existed,
            // since that block nulls tempSelectedCurrency.
            if (SharedPreference.getInstance().selectedStore != null && SharedPreference.getInstance().tempSelectedCurrency != null) {
                val selectedCurrency = SharedPreference.getInstance().tempSelectedCurrency!!.currency
                val store = SharedPreference.getInstance().selectedStore!!
                store.currency = selectedCurrency!!
                SharedPreference.getInstance().selectedStore = store
                val selectedCurrencySymbol = SharedPreference.getInstance().tempSelectedCurrency!!.currency_symbol
                val storeWithSymbol = SharedPreference.getInstance().selectedStore!!
                storeWithSymbol.currency_symbol = selectedCurrencySymbol!!
                SharedPreference.getInstance().selectedStore = storeWithSymbol
                SharedPreference.getInstance().tempSelectedCurrency = null
            }

            // With no picked and no saved store, the symbol saved before stays.
            val currency =
                "${SharedPreference.getInstance().selectedStore?.currency_symbol ?: SharedPreference.getInstance().getString(Constants.currencySymbolKey)}"
            // The saved value is the raw symbol string, which may hold HTML entities.
            SharedPreference.getInstance()
                .putString(Constants.currencySymbolKey, "$currency")
            // Html.fromHtml turns an entity-encoded symbol into its plain character for display
            // use through Constants.
            Constants.currencySymbol = Html.fromHtml(currency).toString()

            Toast.makeText(activity, R.string.settingsUpdate, Toast.LENGTH_SHORT).show()

            // Clearing both temp fields makes the next visit start from the saved store. finish
            // closes SettingsActivity.
            SharedPreference.getInstance().tempSelectedStore = null
            SharedPreference.getInstance().tempSelectedCurrency = null
            activity!!.finish()
        }

        // Runs after the listeners are set, and again each time the view is rebuilt on return from
        // a picker.
        setStore()
    }

    private fun setStore() {
        // Chooses the text in priority order: a temp store first, then the saved store. The
        // currency field reads "code (symbol)". For example, currency "USD" with symbol "$" gives
        // "USD ($)". With no store at all, both fields keep their layout defaults.
        val tempSelectedStore = SharedPreference.getInstance().tempSelectedStore
        if (tempSelectedStore != null) {
            requireView().findViewById<AppEditTextRegular>(R.id.selectACountry).setText(tempSelectedStore.countryname)
            var currencySymbol = tempSelectedStore.currency_symbol
            // Symbols are stored HTML-encoded, so they are decoded before being shown.
            currencySymbol = Html.fromHtml(currencySymbol).toString()
            // A currency picked in CurrencyFragment overrides the temp store's own currency in the
            // field.
            if (SharedPreference.getInstance().tempSelectedCurrency != null && SharedPreference.getInstance().tempSelectedStore != null) {
                val tempSelectedCurrency = SharedPreference.getInstance().tempSelectedCurrency
                // The cast to String throws if the picked currency has no symbol.
                currencySymbol = tempSelectedCurrency!!.currency_symbol as String
                currencySymbol = Html.fromHtml(currencySymbol).toString()
                requireView().findViewById<TextInputEditText>(R.id.selectACurrency).setText(tempSelectedCurrency.currency + " (" + currencySymbol + ")")
            } else {
                requireView().findViewById<TextInputEditText>(R.id.selectACurrency).setText(
                    tempSelectedStore.currency + " (" + currencySymbol + ")")
            }

        } else {
            // With no temp store, the saved store fills the fields.
            val selectedStore = SharedPreference.getInstance().selectedStore
            if (selectedStore != null) {
                requireView().findViewById<AppEditTextRegular>(R.id.selectACountry).setText(selectedStore.countryname)
                var currencySymbol = selectedStore.currency_symbol
                currencySymbol = Html.fromHtml(currencySymbol).toString()
                // A currency picked while the saved store is unchanged is shown in place of the
                // store's own currency.
                if (SharedPreference.getInstance().tempSelectedCurrency != null && SharedPreference.getInstance().tempSelectedStore == null) {
                    val tempSelectedCurrency = SharedPreference.getInstance().tempSelectedCurrency
                    // On API 24 and above, fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY
                    // is given. Older versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        currencySymbol = tempSelectedCurrency!!.currency_symbol as String
                        currencySymbol = Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        currencySymbol = tempSelectedCurrency!!.currency_symbol as String
                        currencySymbol = Html.fromHtml(currencySymbol).toString()
                    }
                    requireView().findViewById<TextInputEditText>(R.id.selectACurrency).setText(tempSelectedCurrency.currency + " (" + currencySymbol + ")")
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.selectACurrency).setText(selectedStore.currency + " (" + currencySymbol + ")")
                }
            }
        }
    }

    /**
     * Returns null and leaves both callbacks empty, since this screen sends no requests through
     * MainFragment.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

}
