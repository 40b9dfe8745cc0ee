/*
 * Room DAO for DrawerItems rows in the drawer table; deleteAll clears every row in one statement,
 * unlike delete, which removes only rows matched by primary key.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {
    @Query("SELECT * FROM drawer")
    fun getDrawer(): DrawerItems

    @Insert
    fun insert(vararg rows: DrawerItems?)

    @Update
    fun update(vararg rows: DrawerItems?)

    @Delete
    fun delete(vararg rows: DrawerItems?)

    @Query("DELETE FROM drawer")
    fun deleteAll()
}
