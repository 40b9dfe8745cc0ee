/*
 * Room DAO reading and writing Data rows in the drawer_data table.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {
    /**
     * Room maps only the first row of the result to this single object.
     */
    @Query("SELECT * FROM drawer_data")
    fun getDrawer(): Data

    @Insert
    fun insert(vararg rows: Data?)

    @Update
    fun update(vararg rows: Data?)

    @Delete
    fun delete(vararg rows: Data?)

}
