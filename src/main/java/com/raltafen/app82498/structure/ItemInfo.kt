package com.raltafen.app82498.structure

/** Where a row of a MultiLevelListView sits in its tree, and whether it opens. */
interface ItemInfo {
    val level: Int
    val idxInLevel: Int
    val levelSize: Int
    val isExpandable: Boolean
    val isExpanded: Boolean
}
