/*
 * Converts the nested model objects and lists that Room entities hold into JSON text and back, so
 * each can live in a single text column. Every type has a pair of methods: the from method
 * serializes with Gson and the to method parses with Gson. Both use the same TypeToken, so the
 * generic element type is kept despite Java type erasure. Room selects a pair by its parameter and
 * return types, not by its method name. A null value maps to null in both directions, and an empty
 * list becomes the text [].
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.TypeConverter
import com.raltafen.app82498.ModelClasses.CountryCodes
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.DashboardModel.Style
import com.raltafen.app82498.ModelClasses.GenericDrawer.Banners
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericDrawer.MainCategory
import com.raltafen.app82498.ModelClasses.GenericDrawer.ShareContent
import com.raltafen.app82498.ModelClasses.GenericDrawer._links
import com.raltafen.app82498.ModelClasses.products.Product
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Holds no state and builds a new Gson for every call, so the methods have no required call order.
 */
class DataConverter{
    @TypeConverter
    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory>?): String? {
        // The TypeToken keeps ArrayList<MainCategory> at runtime; the Kotlin ? marks inside it add
        // nothing, since Java reflection carries no Kotlin nullability.
        return if (mainCategoriesArrayList == null) null else Gson().toJson(mainCategoriesArrayList, object : TypeToken<ArrayList<MainCategory?>?>() {}.type)
    }

    @TypeConverter
    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>? {
        // Text that is not valid JSON for this type makes Gson throw, and nothing here catches it.
        return if (mainCategoryString == null) null else Gson().fromJson(mainCategoryString, object : TypeToken<ArrayList<MainCategory?>?>() {}.type)
    }

    @TypeConverter
    fun fromDataArray(data: Array<Data?>?): String? {
        // Writes the same JSON array text as fromDataContent; Room tells the two pairs apart only
        // by the Array versus ArrayList type.
        return if (data == null) null else Gson().toJson(data, object : TypeToken<Array<Data?>?>() {}.type)
    }

    @TypeConverter
    fun toDataArray(dataString: String?): Array<Data>? {
        // Gson builds a typed Data[] from the array token, so the result is a real array, not a
        // list.
        return if (dataString == null) null else Gson().fromJson(dataString, object : TypeToken<Array<Data?>?>() {}.type)
    }

    @TypeConverter
    fun fromLinks(links: _links?): String? {
        // This is a single object, so the stored text is a JSON object rather than an array.
        return if (links == null) null else Gson().toJson(links, object : TypeToken<_links?>() {}.type)
    }

    @TypeConverter
    fun toLinks(dataString: String?): _links? {
        return if (dataString == null) null else Gson().fromJson(dataString, object : TypeToken<_links?>() {}.type)
    }

    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes?>?): String? {
        return if (countryCodeArrayList == null) null else Gson().toJson(countryCodeArrayList, object : TypeToken<ArrayList<CountryCodes?>?>() {}.type)
    }

    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>? {
        return if (countryCodeArrayListString == null) null else Gson().fromJson(countryCodeArrayListString, object : TypeToken<ArrayList<CountryCodes?>?>() {}.type)
    }


    @TypeConverter
    fun fromBanners(banners: ArrayList<Banners?>?): String? {
        return if (banners == null) null else Gson().toJson(banners, object : TypeToken<ArrayList<Banners?>?>() {}.type)
    }

    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners>? {
        return if (bannersString == null) null else Gson().fromJson(bannersString, object : TypeToken<ArrayList<Banners?>?>() {}.type)
    }


    @TypeConverter
    fun fromDashboardItems(dashboardItems: ArrayList<DashboardItems?>?): String? {
        return if (dashboardItems == null) null else Gson().toJson(dashboardItems, object : TypeToken<ArrayList<DashboardItems?>?>() {}.type)
    }

    @TypeConverter
    fun toDashboardItems(dashboardItemsString: String?): ArrayList<DashboardItems>? {
        return if (dashboardItemsString == null) null else Gson().fromJson(dashboardItemsString, object : TypeToken<ArrayList<DashboardItems?>?>() {}.type)
    }


    @TypeConverter
    fun fromStyle(style: Style?): String? {
        // Same single-object case as fromLinks: Style is stored as one JSON object.
        return if (style == null) null else Gson().toJson(style, object : TypeToken<Style?>() {}.type)
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        return if (style == null) null else Gson().fromJson(style, object : TypeToken<Style?>() {}.type)
    }


    @TypeConverter
    fun fromValue(value: ArrayList<Product>?): String? {
        // The generic names fromValue and toValue do not matter to Room, which matches this pair
        // by the ArrayList<Product> type.
        return if (value == null) null else Gson().toJson(value, object : TypeToken<ArrayList<Product?>?>() {}.type)
    }

    @TypeConverter
    fun toValue(value: String?): ArrayList<Product>? {
        return if (value == null) null else Gson().fromJson(value, object : TypeToken<ArrayList<Product?>?>() {}.type)
    }


    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent?>?): String? {
        return if (shareContent == null) null else Gson().toJson(shareContent, object : TypeToken<ArrayList<ShareContent?>?>() {}.type)
    }

    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent>? {
        return if (shareContent == null) null else Gson().fromJson(shareContent, object : TypeToken<ArrayList<ShareContent?>?>() {}.type)
    }


    @TypeConverter
    fun fromDataContent(dataList: ArrayList<Data?>?): String? {
        // List counterpart of fromDataArray; both store Data as a JSON array.
        return if (dataList == null) null else Gson().toJson(dataList, object : TypeToken<ArrayList<Data?>?>() {}.type)
    }

    @TypeConverter
    fun toDataContent(dataString: String?): ArrayList<Data>? {
        return if (dataString == null) null else Gson().fromJson(dataString, object : TypeToken<ArrayList<Data?>?>() {}.type)
    }


}
