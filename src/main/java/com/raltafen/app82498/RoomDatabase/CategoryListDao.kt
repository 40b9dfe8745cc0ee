package com.raltafen.app82498.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.raltafen.app82498.ModelClasses.GenericFilter.CategoryListData

@Dao
interface CategoryListDao
{
    // The default conflict strategy aborts, so a duplicate primary key throws.
    @Insert
    fun insert(vararg rows: CategoryListData)

    @Update
    fun update(vararg rows: CategoryListData)

    @Delete
    fun delete(vararg rows: CategoryListData)

    @Query("DELETE FROM CategorieListData")
    fun deleteAll()

    // Gives the first row cached for categoryId, or null when no such row exists.
    @Query("SELECT * FROM CategorieListData WHERE categoryId IS :categoryId")
    fun getCategorydata(categoryId: String?): CategoryListData?
}
