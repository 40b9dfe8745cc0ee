/*
 * Room access methods for CountryCodeArrayList rows in the CountryCodesData table. @Insert aborts
 * on a duplicate primary key, and update and delete match rows by primary key.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.CountryCodeArrayList

@Dao
interface CountryCodesDao {

    @Insert
    fun insert(vararg rows: CountryCodeArrayList)

    @Update
    fun update(vararg rows: CountryCodeArrayList)

    @Delete
    fun delete(vararg rows: CountryCodeArrayList)

    @Query("DELETE FROM CountryCodesData")
    fun deleteAll()

    /**
     * Returns only the first row in the table, or null when the table has no rows.
     */
    @Query("SELECT * FROM CountryCodesData")
    fun getCountryCodeArrayList(): CountryCodeArrayList?
}
