package com.raltafen.app82498.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Listed among the database's entities; no code reads or writes its table (recently viewed
 * products live in RecentlyViewedProducts, table recently_viewed).
 */
@Entity(tableName = "recently_viewed_items")
class RecentlyViewedItems {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
