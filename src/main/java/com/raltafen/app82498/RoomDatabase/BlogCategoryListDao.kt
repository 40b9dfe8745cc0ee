/*
 * Room access methods for BlogCategoryListData rows in the CategoryData table. @Insert aborts on a
 * duplicate primary key, while update and delete find rows by primary key.
 */
package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.GenericFilter.BlogCategoryListData

@Dao
interface BlogCategoryListDao {

    @Insert
    fun insert(vararg rows: BlogCategoryListData)

    @Update
    fun update(vararg rows: BlogCategoryListData)

    @Delete
    fun delete(vararg rows: BlogCategoryListData)

    @Query("DELETE FROM CategoryData")
    fun deleteAll()

    /**
     * Room maps only the first row of the result to the object and returns null when the table is
     * empty.
     */
    @Query("SELECT * FROM CategoryData ")
    fun getCategorydata(): BlogCategoryListData?


}
