package com.raltafen.app82498.drawer.data

import android.content.Context
import android.text.Html
import com.raltafen.app82498.Home.activity.ApplicationLoader
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference

/**
 * The rows of the multi-level lists. HomeActivity's drawer: the fixed entries (HomeActivity matches
 * them on name + cat + subCat, cat 8 to 14), the stored CMS pages (cat above 14, named by their
 * title), then the menu entries. Menu entries and categories carry their Data as data_subCat (cat 0);
 * their sub_categories are their sub items.
 */
object CustomDataProvider {

    fun getInitialItems(context: Context): List<BaseItem> {
        val items = arrayListOf(
            item(context.getString(R.string.call), 8), item(context.getString(R.string.userEmail), 9),
            item("About Us", 10), item(context.getString(R.string.share), 11),
            item(context.getString(R.string.Login), 12), item("Settings", 13), item(context.getString(R.string.Blogs), 14)
        )
        SharedPreference.getInstance().getPagesdataArrayList()?.forEachIndexed { i, page ->
            items.add(item(decode(page.title?.rendered), 15 + i))
        }
        items.addAll(forListing(ApplicationLoader.menuArray))
        return items
    }

    fun getSubItems(baseItem: BaseItem?): MutableList<Any> = ArrayList<Any>(forListing(baseItem?.data_subCat?.sub_categories))

    fun isExpandable(baseItem: BaseItem?): Boolean = !baseItem?.data_subCat?.sub_categories.isNullOrEmpty()

    fun getSubcategoriesForListing(context: Context?, categories: ArrayList<Data>?): List<BaseItem> = forListing(categories)

    fun getBlogSubcategoriesForListing(context: Context?, categories: ArrayList<Data>?): List<BaseItem> = forListing(categories)

    private fun forListing(data: List<Data>?): List<BaseItem> = data.orEmpty().map { item(decode(it.title), 0, it) }

    private fun item(name: String, cat: Int, data: Data? = null) = BaseItem(name, cat, "", data)

    private fun decode(html: String?) = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
}
