/*
 * Holds one section's header title and six item lists, one per kind of item; every field starts
 * null and changes only through its setter.
 */
package com.raltafen.app82498.dummyDashboard.dummyModel

/** A sample section of DummyDashboardActivity: a title and its items of each kind. */
class SectionDataModel {
    private var headerTitle: String? = null
    private var catItemsSection: ArrayList<CatModel>? = null
    private var saleItemsSection: ArrayList<SaleModel>? = null
    private var recentlyItemsSection: ArrayList<RecentlyModelDb>? = null
    private var featureItemsSection: ArrayList<FeatureModel>? = null
    private var cartItemsSection: ArrayList<CartModel>? = null
    private var newlyItemsSection: ArrayList<NewlyModel>? = null

    fun setHeaderTitle(headerTitle: String) { this.headerTitle = headerTitle }
    /**
     * Each setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through here.
     */
    fun setCatItemsSection(items: ArrayList<CatModel>) { catItemsSection = items }
    fun setSaleItemsSection(items: ArrayList<SaleModel>) { saleItemsSection = items }
    fun setRecentlyItemsSection(items: ArrayList<RecentlyModelDb>) { recentlyItemsSection = items }
    fun setFeatureItemsSection(items: ArrayList<FeatureModel>) { featureItemsSection = items }
    fun setCartItemsSection(items: ArrayList<CartModel>) { cartItemsSection = items }
    fun setNewlyItemsSection(items: ArrayList<NewlyModel>) { newlyItemsSection = items }
}
