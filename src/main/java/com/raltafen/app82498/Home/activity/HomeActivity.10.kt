package com.raltafen.app82498.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.Home.fragment.HomeFragment
import com.raltafen.app82498.Login.activity.LoginActivity
import com.raltafen.app82498.ModelClasses.GenericDrawer.DrawerItems
import com.raltafen.app82498.R
import com.raltafen.app82498.RoomDatabase.AppDataBase
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.ItemInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    private var drawerItems: DrawerItems? = null

    private var fetchingMenu: Boolean = false

    private var initial_launch = false

    private fun storeDrawerItems() {
        // drawerItems must be non-null here; otherwise the !! throws before anything is stored.
        AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
        AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        // runOnUiThread makes the callback run on the main thread even when this method is called
        // from a worker thread.
        runOnUiThread { onDrawerItemsStored() }
    }

    private fun storeUpdatedDrawerItems() {
        AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
        AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        runOnUiThread { onUpdatedDrawerItemsStored() }
    }

    private fun clearDashboardItems() {
        try {
            // Delete only runs when the list is non-null; any failure is swallowed, so the old
            // items may remain.
            if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList() != null) {
                AppDataBase.getAppDatabase(ctx).dashboardItemsDao()
                    .delete(AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList())
            }
        } catch (e: Exception) {
        }
    }

    private fun storeDashboardItems() {
        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
    }

    private fun storeUpdatedDashboardItems() {
        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
    }

    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        startActivity(Intent(this, NoStoreFoundActivity::class.java))
        // finish keeps this screen from staying behind the no-store screen.
        finish()

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        fetchingMenu = false
        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
    }

    private fun setupHome() {
        // Load the cached drawer items in the background, waiting at most 800 ms
        val service: ExecutorService = Executors.newSingleThreadExecutor()
        service.submit {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        }
        service.shutdown()
        try {
            // If the read has not finished within 800 ms, shutdownNow interrupts it and setup goes
            // on, possibly with drawerItems still null or left at its previous value.
            if (!service.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                service.shutdownNow()
            }
        } catch (e: InterruptedException) {
            service.shutdownNow()
        }

        initial_launch = true
        // Following functions will setup home screen
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()

    }

    private fun setDashboardRecyclerview() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            fragment!!.disableShimmer()
            fragment.setRecyclerAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun disableSwipe() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            if (fragment!!.swipRefreshLay != null) {
                fragment.swipRefreshLay.isRefreshing = false
            }
        } catch (e: Exception) {
        }
    }

    private fun updateRecyclerview() {
        val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        fragment!!.disableShimmer()
        fragment.setRecyclerAdapter()
    }

     fun setDashboard() {
        val fragmentManager: FragmentManager = supportFragmentManager
        fragmentManager.findFragmentByTag(Constants.homeFragment)
        val thread = Thread {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        }
        thread.start()
        try {
            // join blocks the calling thread until the read ends, so drawerItems is set when this
            // returns, unless the wait is interrupted.
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

     fun sendToLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }


    /***
     * Prepares the information of a visible item
     *
     * @param itemInfo - information to show
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val res: StringBuilder = java.lang.StringBuilder()
        // Level and index are shown 1-based: level 0, idxInLevel 2, levelSize 5 gives "level[1],
        // idx in level[3/5]".
        res.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize))
        if (itemInfo.isExpandable) {
            // The expanded state is appended only for expandable items.
            res.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return res.toString()
    }

}
