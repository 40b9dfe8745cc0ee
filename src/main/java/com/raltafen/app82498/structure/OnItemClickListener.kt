package com.raltafen.app82498.structure

import android.view.View

/** Taps on a MultiLevelListView: on a leaf row, and on a group row (after it opened or closed). */
interface OnItemClickListener {
    fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo)

    fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo)
}
