/*
 * Shows a checkbox list of brand filter entries and keeps the chosen names in step with the
 * SharedPreference filter at BrandsActivity.position. The constructor loads that filter's
 * selectedItems and reports their count to the activity. Each checkbox click then flips the row's
 * Data.isSelected, moves selectedBrandsCount by one, and saves both the SelectedBrand list and the
 * count back to SharedPreference. filter refills BrandsActivity.genericFilterDataArrayList from
 * brandList and redraws. mContext must be a BrandsActivity, because several calls cast it and
 * would otherwise throw ClassCastException.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.Home.activity.BrandsActivity
import com.raltafen.app82498.ModelClasses.GenericFilter.Data
import com.raltafen.app82498.ModelClasses.GenericFilter.Links
import com.raltafen.app82498.ModelClasses.SelectedBrand
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.SharedPreference
import java.util.Locale

/**
 * Binds genericFilterDataArrayList, while brandList keeps every entry added so filter can rebuild
 * the shown list after a narrower search.
 */
class BrandsAdapter(
    private val mContext: Context,
    genericFilterDataArrayList: ArrayList<Data>
) : RecyclerView.Adapter<BrandsAdapter.MyViewHolder>() {
    /**
     * Set on the first bind, so the pass that marks stored selections runs at most once for each
     * adapter.
     */
    internal var isExecuted = false
    private val inflater: LayoutInflater
    private val genericFilterDataArrayList: ArrayList<Data>
    /**
     * Names checked while this adapter lives, saved whole on every click; an uncheck removes by
     * SelectedBrand.equals.
     */
    internal var selectedBrand: ArrayList<SelectedBrand> = ArrayList()
    /**
     * Names already saved for this filter; init replaces a null from storage with an empty list,
     * and the later !! uses depend on that.
     */
    private var selectedBrandsList: ArrayList<String>? = null

    val brandList: ArrayList<Data> = ArrayList()
    /**
     * Starts at the stored list's size and then moves by one per click.
     */
    var selectedBrandsCount = 0

    fun getSelectedBrandsList(): ArrayList<String>? {
        return selectedBrandsList
    }

    /**
     * Open so that LoadingVH can reuse the same holder; the three child views are looked up once,
     * at creation.
     */
    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var cb: CheckBox
        var parentLay: RelativeLayout

        init {
            name = itemView.findViewById(R.id.model_name)
            cb = itemView.findViewById(R.id.brandcheck)
            parentLay=itemView.findViewById(R.id.parentLay);
        }
    }

    init {
        // SharedPreference.filtersArrayList and BrandsActivity.position must both be set before
        // construction, or the !! or the index throws.
        selectedBrandsList = SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position]
            .selectedItems
        inflater = LayoutInflater.from(mContext)
        this.genericFilterDataArrayList = genericFilterDataArrayList
        brandList.addAll(this.genericFilterDataArrayList)
        selectedBrandsList = SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position]
            .selectedItems
        // With a stored list the activity gets the count at once, e.g. three saved names show 3
        // before any click.
        if (selectedBrandsList == null) {
            selectedBrandsList = ArrayList()
        } else {
            selectedBrandsCount = selectedBrandsList!!.size

            (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)

        }
    }

    /**
     * Only ITEM and LOADING produce a holder; any other viewType reaches the !! with null and
     * throws NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: MyViewHolder?
        when (viewType) {
            ITEM -> viewHolder = getViewHolder(parent, inflater)
            LOADING -> {
                viewHolder = LoadingVH(inflater.inflate(R.layout.item_progress, parent, false))
            }
            else -> viewHolder = null
        }
        return viewHolder!!
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): MyViewHolder {
        return MyViewHolder(inflater.inflate(R.layout.brands_listview_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // A blank name collapses the row with GONE, so it takes no space but keeps its position in
        // the list.
        if (genericFilterDataArrayList[position].name != "") {
            holder.parentLay.visibility=View.VISIBLE
            // Decodes HTML entities in the name, so "&amp;" shows as "&"; flag 0 is the legacy
            // mode.
            holder.name.setText(Html.fromHtml(genericFilterDataArrayList[position].name, 0).toString())
            holder.cb.isChecked = genericFilterDataArrayList[position].isSelected

            // The tag hands the click listener this row's Data object.
            holder.cb.tag = genericFilterDataArrayList[position]
        }
        else{
            holder.parentLay.visibility=View.GONE
        }
        // Every bind replaces the previous listener, and the new one captures this bind's
        // position.
        holder.cb.setOnClickListener(View.OnClickListener { view ->
            val cb: CheckBox = view as CheckBox
            // isChecked already holds the new state when onClick runs, so true means the box was
            // just checked.
            if (cb.isChecked) {
                cb.setTextColor(Color.parseColor("#7581A1"))

                val c: Data = cb.tag as Data
                c.isSelected = true
                genericFilterDataArrayList[position].isSelected = cb.isChecked
                selectedBrandsCount++
                (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)

                // Each check adds one SelectedBrand, saves the whole list, and then stores the new
                // count on the current filter.
                val selected = SelectedBrand(genericFilterDataArrayList[position].name.toString())
                selectedBrand.add(selected)
                SharedPreference.getInstance().setSelectBrandArrayList(selectedBrand)
                SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].setSelectedCount(
                    selectedBrandsCount
                )

            } else {
                val selected = SelectedBrand(genericFilterDataArrayList[position].name.toString())
                // Unchecking drops the name from both the session list and the stored names before
                // saving.
                selectedBrand.remove(selected)
                selectedBrandsList!!.remove(genericFilterDataArrayList[position].name)
                SharedPreference.getInstance().setSelectBrandArrayList(selectedBrand)
                val c: Data = cb.tag as Data
                c.isSelected = false
                genericFilterDataArrayList[position].isSelected = cb.isChecked
                // At 0, an uncheck leaves the count at 0 and skips the activity update.
                if (selectedBrandsCount > 0) {
                    selectedBrandsCount--
                    (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
                }
                SharedPreference.getInstance().filtersArrayList!![BrandsActivity.position].setSelectedCount(
                    selectedBrandsCount
                );
            }

        })
        // Runs after isChecked was set from the model, so a name still in the stored selection
        // ends up checked; an unchecked name has been taken out of it.
        for (i in selectedBrandsList!!.indices) {

            if (genericFilterDataArrayList[position].name == selectedBrandsList!![i]) {

                holder.cb.setChecked(true)
            }
        }
        // If the first row bound is position 0, each entry whose name is stored is marked selected
        // in both lists. brandList[i] uses the bound list's indices, so it must be at least as
        // long.
        if (!isExecuted) {
            if (position == 0) {
                for (i in genericFilterDataArrayList.indices) {
                    for (j in selectedBrandsList!!.indices) {
                        if (genericFilterDataArrayList[i].name == selectedBrandsList!![j]) {
                            genericFilterDataArrayList[i].isSelected = true

                            brandList[i].isSelected = true
                        }
                    }

                }
            }
            isExecuted = true
        }
        // Copies the final checkbox state into the model, so a name checked by the loop above is
        // also selected in the data.
        genericFilterDataArrayList[position].isSelected = holder.cb.isChecked
    }

    override fun getItemCount(): Int {
        return genericFilterDataArrayList.size
    }

    /**
     * Notifies an insert at brandList's last index, e.g. 5 entries before the add gives position
     * 5.
     */
    fun addModel(model: Data) {
        brandList.add(model)

        notifyItemInserted(brandList.size - 1)
    }

    fun addAllProducts(product_modelArrayList: ArrayList<Data>) {
        for (products in product_modelArrayList) {
            addModel(products)
        }
    }

    /**
     * The footer is a Data with empty strings, zeros and empty lists, appended through addModel.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(
            Data(
                Links(), false, 0, "", "",
                "", "", "", 0, 0, ArrayList(), 0, ArrayList<Data>(), false
            )
        )
    }

    /**
     * Takes off the last entry of brandList, which is the footer when addLoadingFooter made the
     * last add.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        try {
            // On an empty brandList the index is -1 and removeAt throws, which the catch ignores.
            val position = brandList.size - 1
            val product = getProduct(position)
            if (product != null) {
                brandList.removeAt(position)
                notifyItemRemoved(position)
            }
        } catch (e: Exception) {
        }
    }

    private var isLoadingAdded = false

    fun getProduct(position: Int): Data {
        return brandList[position]
    }

    protected inner class LoadingVH(itemView: View) : MyViewHolder(itemView)

    companion object {
        /**
         * View type codes matched in onCreateViewHolder.
         */
        private const val ITEM = 0
        private const val LOADING = 1
    }

    /**
     * Case-insensitive substring match in the default locale; an empty query restores every entry
     * of brandList.
     */
    fun filter(charText: String) {

        val text = charText.lowercase(Locale.getDefault())
        // Clearing first means a query with no matches leaves the shown list empty.
        BrandsActivity.genericFilterDataArrayList!!.clear()
        if (text.isEmpty()) {
            BrandsActivity.genericFilterDataArrayList!!.addAll(brandList)
        } else {
            for (brand in brandList) {
                if (brand.name.lowercase(Locale.getDefault()).contains(text)) {
                    BrandsActivity.genericFilterDataArrayList!!.add(brand)
                }
            }
        }
        notifyDataSetChanged()
    }

}
