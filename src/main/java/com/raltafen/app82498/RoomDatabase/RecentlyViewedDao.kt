/*
 * Room DAO for RecentlyViewedProducts rows in the recently_viewed table.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.RecentlyViewedProducts

@Dao
interface RecentlyViewedDao {
    /**
     * Returns one object, so only the first row of the table is read.
     */
    @Query("SELECT * FROM recently_viewed")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts

    /**
     * The default insert conflict strategy aborts when a row's primary key already exists.
     */
    @Insert
    fun insert(vararg rows: RecentlyViewedProducts?)

    @Update
    fun update(vararg rows: RecentlyViewedProducts?)

    @Delete
    fun delete(vararg rows: RecentlyViewedProducts?)

    @Query("DELETE FROM recently_viewed")
    fun deleteAll()
}
