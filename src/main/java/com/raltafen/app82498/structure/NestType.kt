package com.raltafen.app82498.structure

/** How many groups of a MultiLevelListView may be open at once. */
enum class NestType {
    MULTIPLE
}
