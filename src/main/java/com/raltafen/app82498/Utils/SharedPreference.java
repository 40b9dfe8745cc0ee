package com.raltafen.app82498.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltafen.app82498.ModelClasses.Countries;
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems;
import com.raltafen.app82498.ModelClasses.GenericFilter.Filter;
import com.raltafen.app82498.ModelClasses.PagesData;
import com.raltafen.app82498.ModelClasses.RedeemPointsSettings;
import com.raltafen.app82498.ModelClasses.SelectedBrand;
import com.raltafen.app82498.ModelClasses.StoreModel.Currency;
import com.raltafen.app82498.ModelClasses.StoreModel.StoreData;
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores;
import com.raltafen.app82498.ModelClasses.WooCommerceSettings;
import com.raltafen.app82498.ModelClasses.products.Product;
import com.raltafen.app82498.constants.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings store: the application's SharedPreferences, objects kept there as Gson JSON
 * (and in memory once read). init(Context) must run first (wacApp.onCreate).
 */
public class SharedPreference {
    public static SharedPreference instance;

    private static final String SELECTED_STORE = "selectedStore", TEMP_SELECTED_STORE = "tempSelectedStore",
            TEMP_SELECTED_CURRENCY = "tempSelectedCurrency", CART = "cartProducts", WOO_SETTINGS = "wooCommerceSettings",
            COUNTRIES = "masterCountryCodeList", PAGES = "pagesData", REDEEM_POINTS = "redeemPointsSettings",
            DRAWER = "drawerItems", MULTI_STORE = "multiStore", SELECTED_BRANDS = "selectBrands";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final Map<String, Object> objects = new HashMap<>();
    private final ArrayList<Filter> filtersArrayList = new ArrayList<>();
    private final ArrayList<Product> variationArrayList = new ArrayList<>();

    private SharedPreference(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreference(context.getApplicationContext());
    }

    public static SharedPreference getInstance() {
        return instance;
    }

    public String getString(String key) { return prefs.getString(key, ""); }
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }
    public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, Type type) {
        if (!objects.containsKey(key)) {
            String json = prefs.getString(key, null);
            objects.put(key, json == null ? null : gson.fromJson(json, type));
        }
        return (T) objects.get(key);
    }

    /** A stored list, or an empty one (kept for later reads) when nothing is stored. */
    private synchronized <T> ArrayList<T> list(String key, Type type) {
        ArrayList<T> list = get(key, type);
        if (list == null) objects.put(key, list = new ArrayList<>());
        return list;
    }

    private synchronized void set(String key, Object value) {
        objects.put(key, value);
        if (value == null) prefs.edit().remove(key).apply();
        else prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    private synchronized void remove(String key) {
        objects.remove(key);
        prefs.edit().remove(key).apply();
    }

    public StoreData getSelectedStore() { return get(SELECTED_STORE, StoreData.class); }
    public void setSelectedStore(StoreData store) { set(SELECTED_STORE, store); }
    public StoreData getTempSelectedStore() { return get(TEMP_SELECTED_STORE, StoreData.class); }
    public void setTempSelectedStore(StoreData store) { set(TEMP_SELECTED_STORE, store); }
    public Currency getTempSelectedCurrency() { return get(TEMP_SELECTED_CURRENCY, Currency.class); }
    public void setTempSelectedCurrency(Currency currency) { set(TEMP_SELECTED_CURRENCY, currency); }

    public ArrayList<Product> getCartProductsArrayList() { return list(CART, new TypeToken<ArrayList<Product>>() {}.getType()); }
    public void setCartProductsArrayList(ArrayList<Product> cart) { set(CART, cart); }
    public void deletecartdata() { remove(CART); }

    public ArrayList<WooCommerceSettings> getWooCommerceSettingsList() {
        return list(WOO_SETTINGS, new TypeToken<ArrayList<WooCommerceSettings>>() {}.getType());
    }
    public void setWooCommerceSettingsList(ArrayList<WooCommerceSettings> list) { set(WOO_SETTINGS, list); }
    public void removewooCommerceSettings() { remove(WOO_SETTINGS); }

    public ArrayList<Countries> getMasterCountryCodeList() {
        return get(COUNTRIES, new TypeToken<ArrayList<Countries>>() {}.getType());
    }
    public void setMasterCountryCodeList(ArrayList<Countries> list) { set(COUNTRIES, list); }
    public void removemasterCountryCodeList() { remove(COUNTRIES); }

    public ArrayList<PagesData> getPagesdataArrayList() { return list(PAGES, new TypeToken<ArrayList<PagesData>>() {}.getType()); }
    public void setPagesdataArrayList(ArrayList<PagesData> list) { set(PAGES, list); }
    public void removepagedata() { remove(PAGES); }

    public void setRedeemPointsSettings(RedeemPointsSettings settings) { set(REDEEM_POINTS, settings); }
    public DrawerItems getDrawerItems() { return get(DRAWER, DrawerItems.class); }

    public ArrayList<multisite_connected_stores> getMultiStore() {
        return list(MULTI_STORE, new TypeToken<ArrayList<multisite_connected_stores>>() {}.getType());
    }
    public void setMultiStore(ArrayList<multisite_connected_stores> list) { set(MULTI_STORE, list); }

    public void setSelectBrandArrayList(ArrayList<SelectedBrand> list) { set(SELECTED_BRANDS, list); }

    /** In memory only: the filters of the product list and what was picked in each. */
    public ArrayList<Filter> getFiltersArrayList() { return filtersArrayList; }
    /** In memory only: the variations picked on a product page. */
    public ArrayList<Product> getVariationArrayList() { return variationArrayList; }

    public void removeloginsession() { remove(Constants.LOGIN_SESSION); }
    public void removeCoupon() { remove(Constants.COUPON_SUM); }
    /** The key of Const.SEARCHED_QUERY. */
    public void removeSearchData() { remove("searched_query"); }
}
