package com.raltafen.app82498.NewScreens

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.raltafen.app82498.ModelClasses.StoreModel.multisite_connected_stores
import com.raltafen.app82498.R
import com.raltafen.app82498.presenter.SelectSite

/** The connected stores of a multisite, one radio row each (its country); a tap selects that store's credentials. */
class MultiSiteAdapter(
    private val ctx: Context,
    private val stores: ArrayList<multisite_connected_stores>,
    private val selectSite: SelectSite
) : RecyclerView.Adapter<MultiSiteAdapter.ViewHolder>() {

    private var selected = -1

    class ViewHolder(val site: RadioButton) : RecyclerView.ViewHolder(site)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.multisite_item, parent, false) as RadioButton)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val store = stores[position]
        holder.site.text = store.country_iso
        holder.site.isChecked = position == selected
        holder.site.setOnClickListener {
            selected = holder.adapterPosition
            notifyDataSetChanged()
            selectSite.selectSite(store.client_id.toString(), store.client_secret.toString())
        }
    }

    override fun getItemCount(): Int = stores.size
}
