/*
 * Declares the app's Room database over eight entity classes, uses DataConverter for field types
 * that Room cannot store as columns, and gives one DAO accessor per table group. getAppDatabase
 * builds the database the first time it is called and returns the same object on later calls.
 */
package com.raltafen.app82498.RoomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.raltafen.app82498.ModelClasses.CountryCodeArrayList
import com.raltafen.app82498.ModelClasses.DashboardModel.DashboardItems
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.ModelClasses.GenericFilter.BlogCategoryListData
import com.raltafen.app82498.ModelClasses.GenericFilter.CategoryListData
import com.raltafen.app82498.ModelClasses.RecentlyViewedProducts

/**
 * Room checks the entities against schema version 1. Changing any entity needs a higher version
 * and a migration, or opening the database fails.
 */
@Database(entities = [DashboardItems::class, CountryCodeArrayList::class, BlogCategoryListData::class, CategoryListData::class, RecentlyViewedItems::class,
    RecentlyViewedProducts::class, DrawerItems::class, Data::class], version = 1)
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {

    abstract fun dashboardItemsDao(): DashboardItemsDao


    abstract fun countryCodesDao(): CountryCodesDao

    abstract fun blogcategorylist():BlogCategoryListDao

    abstract fun categorylist():CategoryListDao

    abstract fun recentlyViewedDao(): RecentlyViewedDao

    abstract fun drawerItemsDao(): DrawerItemsDao

    companion object {

        private var instance: AppDataBase? = null

        /**
         * Builds from the application context, so the cached instance does not hold the calling
         * Activity, and stores the data in the file appmysite_db. No allowMainThreadQueries is
         * set, so Room throws if a DAO is called on the main thread.
         */
        fun getAppDatabase(context: Context): AppDataBase {
            if (instance == null) {
                synchronized(AppDataBase::class) {
                    instance = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "appmysite_db").build()
                }
            }
            return instance!!

        }
    }


}
