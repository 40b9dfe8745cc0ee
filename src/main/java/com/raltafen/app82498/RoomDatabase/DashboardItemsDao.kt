/*
 * Room access methods for DashboardItems rows in the DashboardData table, covering everything from
 * adding single rows to reading or clearing the whole table.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems

@Dao
interface DashboardItemsDao {

    @Insert
    fun insert(vararg rows: DashboardItems)

    @Update
    fun update(vararg rows: DashboardItems)

    /**
     * Deletes the listed rows by primary key, and any row that is not in the table is skipped.
     */
    @Delete
    fun delete(rows: List<DashboardItems>)

    @Query("DELETE FROM DashboardData")
    fun deleteAll()


    /**
     * Returns every row, and Room gives an empty list rather than null when the table is empty.
     */
    @Query("SELECT * FROM DashboardData")
    fun getDashboardArrayList(): List<DashboardItems>?

}
