package com.raltafen.app82498.Home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.raltafen.app82498.R
import com.raltafen.app82498.breadcrumbs.krumbsview.KrumbsView
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.idleUntil
import com.raltafen.app82498.shownTexts
import com.raltafen.app82498.structure.MultiLevelListView
import org.robolectric.Shadows.shadowOf
import stub.StubServer

// Helpers of the category and blog tests (issue 6).

/** Adds a category {id, name, parent} to the stub's flat list [key] of store 1 ("product_categories"/"blog_categories"). */
fun StubServer.addCategory(key: String, id: Int, name: String, parent: Int) =
    store("1").getAsJsonArray(key).add(JsonObject().apply {
        addProperty("id", id); addProperty("name", name); addProperty("slug", name.lowercase()); addProperty("parent", parent)
    })

fun Activity.categoryList(): MultiLevelListView = findViewById(R.id.multiLevelMenuCategory)

/** The names of the rows the list shows (none before the screen sets its adapter). */
fun MultiLevelListView.rows(): List<String> {
    val adapter = (getChildAt(0) as ListView).adapter ?: return emptyList()
    return (0 until adapter.count).map { (adapter.getItem(it) as BaseItem).name }
}

/** Waits until the list shows rows, and gives them. */
fun MultiLevelListView.awaitRows(): List<String> {
    idleUntil { rows().isNotEmpty() }
    return rows()
}

/** Taps the row named [name] as a finger would. */
fun MultiLevelListView.tap(name: String) {
    val list = getChildAt(0) as ListView
    val position = rows().indexOf(name)
    check(position >= 0) { "no row $name in ${rows()}" }
    list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    shadowOf(Looper.getMainLooper()).idle()
}

/** The crumbs shown, without their separators. */
fun Activity.crumbs(): List<String> = shownTexts(findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)).filter { it != ">" }

/** Every activity [from] started so far, oldest first. */
fun startedFrom(from: Activity): List<Intent> = generateSequence { shadowOf(from).nextStartedActivity }.toList().reversed()

/** The post titles a blog list shows (rows of SectioListDataAdapter_Prod1xn_Blog). */
fun postTitles(list: RecyclerView): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.blog_name_bottom).text.toString() }
