package com.raltafen.app82498.dummyDashboard

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.raltafen.app82498.R
import com.google.gson.JsonObject

// Dashboard adapter: every row type has its own view holder, which looks up its child views by id.
class RecyclerViewDataAdapter(
    private val actItems: List<dashBoardItemResp>,
    private val addToCartActivity: AddToCartActivity,
    private val detailCartRetrofit: DetailCartRetrofit,
    private val wishListEntryRetrofit: WishListEntryRetrofit,
    private val ViewProductRetrofit: ViewProductRetrofit,
    private val tokenId: String?,
    private val customerId: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * These constants must match the raw type values from getItemViewType; any other value gets
     * the newly_product layout and an ItemRowHolder_ that binding leaves untouched.
     */
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_PAGES = 1
    private val VIEW_TYPE_LOADING = 2
    /**
     * One list serves every pages row; each bind of such a row clears it and refills it from that
     * row's sortItems.
     */
    private val pageArrayList = ArrayList<SortItemsDashBoard>()


    /**
     * viewType is whatever getItemViewType returned for the position, so it is the item's own type
     * field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {

            VIEW_TYPE_ITEM -> {
                //inflate your layout and pass it to view holder

                val v = LayoutInflater.from(parent.context).inflate(R.layout.dash_list, parent, false)
                return ItemRowHolder(v);

            }
            VIEW_TYPE_PAGES -> {

                //inflate your layout and pass it to view holder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.dashboard_dynamic_recycler, parent, false)
                return ItemRowHolderPages(v);


            }
            // The "loading" type inflates the featured layout and gets the featured holder.
            VIEW_TYPE_LOADING -> {

                val v = LayoutInflater.from(parent.context).inflate(R.layout.dash_type_featured, parent, false)
                return ItemRowHolderFeatured(v);


            }
            else -> {
                //inflate your layout and pass it to view holder

                val v = LayoutInflater.from(parent.context).inflate(R.layout.newly_product, parent, false)
                return ItemRowHolder_(v);


            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read before the type switch, so every branch binds from the same entry.
        val mitem = actItems[position]
        when (holder.itemViewType) {


            VIEW_TYPE_ITEM -> {
                // The cast holds because onCreateViewHolder built this holder for the same view
                // type.
                val itemRowHolder = holder as RecyclerViewDataAdapter.ItemRowHolder
                val jObjP: JsonObject = mitem.customDashboard

                // Throws if the item's JSON has no "title" or holds null under it; the same
                // applies to "targetType" below.
                itemRowHolder.itemTitle.text = jObjP.get("title").asString
                itemRowHolder.bannername.visibility = View.GONE
                val apiadap = menu_recycler_adap2(addToCartActivity,detailCartRetrofit,wishListEntryRetrofit, ViewProductRetrofit, jObjP.get("targetType").asString, addToCartActivity, tokenId, customerId)
                // Each bind sets a fresh child adapter and layout manager, replacing whatever the
                // recycled holder showed for its earlier row.
                itemRowHolder.recycler_view_list.adapter = apiadap
                itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(addToCartActivity, LinearLayoutManager.HORIZONTAL, false)
                itemRowHolder.recycler_view_list.itemAnimator = DefaultItemAnimator()
                itemRowHolder.recycler_view_list.addItemDecoration(DividerItemDecoration(itemRowHolder.recycler_view_list.context, DividerItemDecoration.VERTICAL))

            }
            VIEW_TYPE_PAGES ->
                run {
                    val itemRowHolder = holder as RecyclerViewDataAdapter.ItemRowHolderPages
                    itemRowHolder.bottomRecycler.visibility = View.VISIBLE
                    // Clearing first keeps items from a previously bound pages row out of this
                    // one.
                    pageArrayList.clear()
                    // A pages-type item must carry sortItems; null here throws.
                    pageArrayList.addAll(mitem.sortItems!!)

                    val layoutManager2 = LinearLayoutManager(addToCartActivity, LinearLayoutManager.HORIZONTAL, false)
                    itemRowHolder.bottomRecycler.layoutManager = layoutManager2
                    // Scrolls to the second-to-last entry, e.g. 5 items give position 3; the
                    // layout manager applies the pending position on its next layout, after the
                    // adapter below is set.
                    itemRowHolder.bottomRecycler.layoutManager!!.scrollToPosition(pageArrayList.size - 2)
                    // customerId must be non-null for pages rows, although tokenId is passed on as
                    // nullable.
                    itemRowHolder.bottomRecycler.adapter = SubBottmDashAdapter(pageArrayList, addToCartActivity,detailCartRetrofit, wishListEntryRetrofit,ViewProductRetrofit,tokenId,customerId!!)
                    itemRowHolder.bottomRecycler.itemAnimator = DefaultItemAnimator()
                    itemRowHolder.bottomRecycler.addItemDecoration(DividerItemDecoration(itemRowHolder.bottomRecycler.context, DividerItemDecoration.VERTICAL))


                }

            VIEW_TYPE_LOADING -> {
                // With no featuredItem the holder is left as inflated or as its last bind set it.
                if (mitem.featuredItem != null) {
                    val itemRowHolder = holder as RecyclerViewDataAdapter.ItemRowHolderFeatured

                    val featuredItem = mitem.featuredItem!!.featuredItemJSONObj
                    // featuredItemList must be non-null whenever featuredItem is present; the JSON
                    // object on the next lines must be as well.
                    val featuredItemList = mitem.featuredItem!!.featuredItemList!!

                    itemRowHolder.txtbtn.visibility = View.GONE
                    // The featured row hides its button strip and pager and shows only the
                    // horizontal list.
                    itemRowHolder.viewPager.visibility = View.GONE
                    val applycalbtn = DisplayMetrics().density
                    itemRowHolder.featuredButtonCard.elevation = 4F * applycalbtn

                    val apiaadapse = FeaturedItemAdapter(addToCartActivity, featuredItem!!.getAsString("targetType"), featuredItemList)
                    itemRowHolder.recycler_view_list.adapter = apiaadapse
                    itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(addToCartActivity,LinearLayoutManager.HORIZONTAL, false)
                    itemRowHolder.recycler_view_list.itemAnimator = DefaultItemAnimator()
                }
            }
            else -> {
            }

        }



    }







    /**
     * The item's type alone picks both the layout and the holder class, and RecyclerView reuses
     * holders by this value, so it must stay the same for a given item.
     */
    override fun getItemViewType(position: Int): Int {
        return actItems[position].type
    }

    override fun getItemCount(): Int {
        return actItems.size
    }

    /**
     * Holder for type 0; the child views are looked up once here so each bind only reads the
     * fields. A null view throws at construction.
     */
    inner class ItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        override fun onClick(view: View) {

        }
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        var dashboard_btn_type: TextView
        var listCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var viewPager: ViewPager
        var bannername: TextView

        init {
            itemTitle = view!!.findViewById(R.id.itemTitle)
            recycler_view_list = view.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            listCard = view.findViewById(R.id.listcard)
            backgroundLay = view.findViewById(R.id.backgroundLay)
            txtbtn = view.findViewById(R.id.txtbtn)
            viewPager = view.findViewById(R.id.viewPager)
            bannername = view.findViewById(R.id.bannername)

        }
    }

    /**
     * Holder for the featured layout; its card comes from the featuredAllViews id, unlike listcard
     * in ItemRowHolder.
     */
    inner class ItemRowHolderFeatured(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {

        override fun onClick(view: View) {

        }
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        var dashboard_btn_type: TextView
        var featuredButtonCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout
        var viewPager: ViewPager
        var bannername: TextView

        init {
            itemTitle = view!!.findViewById(R.id.itemTitle)
            recycler_view_list = view.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            featuredButtonCard = view.findViewById(R.id.featuredAllViews)
            backgroundLay = view.findViewById(R.id.backgroundLay)
            txtbtn = view.findViewById(R.id.txtbtn)
            viewPager = view.findViewById(R.id.viewPager)
            bannername = view.findViewById(R.id.bannername)

        }
    }


    /**
     * Holder for pages rows; only the nested bottom list is needed.
     */
    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {

        internal var bottomRecycler: RecyclerView

        init {
            bottomRecycler = view.findViewById(R.id.bottomListRecycler)

        }
    }

    /**
     * Fallback holder for any type outside 0 to 2; its fields are looked up at construction and
     * nothing in onBindViewHolder writes to them.
     */
    inner class ItemRowHolder_(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private var saleamt: TextView = view.findViewById(R.id.saleamt)
        private var newlyRelate: RelativeLayout = view.findViewById(R.id.newlyRelate)
        private var lay_one: RelativeLayout = view.findViewById(R.id.lay_one)
        private var lay_two: RelativeLayout = view.findViewById(R.id.lay_two)
        private var lay_three: RelativeLayout = view.findViewById(R.id.lay_three)
        private var saleamt3: TextView = view.findViewById(R.id.saleamt3)
        private var saleamt1: TextView = view.findViewById(R.id.saleamt1)
        private var newly_product_img_1: ImageView = view.findViewById(R.id.newly_product_img_1)
        private var newly_product_img_2: ImageView = view.findViewById(R.id.newly_product_img_2)
        private var newly_product_img_3: ImageView = view.findViewById(R.id.newly_product_img_3)
        private var outofstock_product_one: TextView = view.findViewById(R.id.outofstock_product_one)
        private var outofstock_product_two: TextView = view.findViewById(R.id.outofstock_product_two)
        private var outofstock_product_three: TextView = view.findViewById(R.id.outofstock_product_three)
        private var newly_product_productName_1: TextView = view.findViewById(R.id.newly_product_productName_1)
        private var newly_product_productName_2: TextView = view.findViewById(R.id.newly_product_productName_2)
        private var newly_product_productName_3: TextView = view.findViewById(R.id.newly_product_productName_3)
        private var newly_productSalePrice_1: TextView = view.findViewById(R.id.newly_productSalePrice_1)
        private var newly_productSalePrice_2: TextView = view.findViewById(R.id.newly_productSalePrice_2)
        private var newly_productSalePrice_3: TextView = view.findViewById(R.id.newly_productSalePrice_3)
        private var newly_productOriginalPrice_1: TextView = view.findViewById(R.id.newly_productOriginalPrice_1)
        private var newly_productOriginalPrice_2: TextView = view.findViewById(R.id.newly_productOriginalPrice_2)
        private var newly_productOriginalPrice_3: TextView = view.findViewById(R.id.newly_productOriginalPrice_3)
        private var newlyProduct_itemTitle: TextView = view.findViewById(R.id.newlyProduct_itemTitle)
        private var dashboard_newlyPro_btn_type: TextView = view.findViewById(R.id.dashboard_newlyPro_btn_type)
        private var newCard: CardView = view.findViewById(R.id.newCard)
        private var newPro_Lay: RelativeLayout = view.findViewById(R.id.newPro_Lay)
        private var newly_Pord_SaleLabel_1: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_1)
        private var saleRelate_1: RelativeLayout = view.findViewById(R.id.saleLabelRelate_1)
        private var offLabel_1: TextView = view.findViewById(R.id.offLabel_1)
        private var newly_Pord_SaleLabel_2: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_2)
        private var saleRelate_2: RelativeLayout = view.findViewById(R.id.saleLabelRelate_2)
        private var offLabel_2: TextView = view.findViewById(R.id.offLabel_2)
        private var newly_Pord_SaleLabel_3: TextView = view.findViewById(R.id.newly_Pord_SaleLabel_3)
        private var saleRelate_3: RelativeLayout = view.findViewById(R.id.saleLabelRelate_3)
        private var offLabel_3: TextView = view.findViewById(R.id.offLabel_3)

        private var prodRating_1: RatingBar = view.findViewById(R.id.prodRating_1)
        private var prodRating_2: RatingBar = view.findViewById(R.id.prodRating_2)
        private var prodRating_3: RatingBar = view.findViewById(R.id.prodRating_3)
        private var progressBar_first: ProgressBar = view.findViewById(R.id.progress_bar)
        private var progressBar_second: ProgressBar = view.findViewById(R.id.progress_bar_second)
        private var progressBar_third: ProgressBar = view.findViewById(R.id.progress_bar_third)
        private var averageRatingLay: RelativeLayout = view.findViewById(R.id.averageRatingLay)
        private var lay3: RelativeLayout = view.findViewById(R.id.lay3)

        init {
            // Only the first product image gets this holder as its click listener; onClick below
            // does nothing.
            newly_product_img_1.setOnClickListener(this)
        }

        override fun onClick(view: View) {

        }

    }
}
