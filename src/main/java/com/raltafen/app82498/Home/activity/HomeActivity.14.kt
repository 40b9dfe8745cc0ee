package com.raltafen.app82498.Home.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.raltafen.app82498.ForcedUpdateChecker
import com.raltafen.app82498.ModelClasses.StoreModel.BaseStyle
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.raltafen.app82498.drawer.data.BaseItem
import com.raltafen.app82498.drawer.views.LevelBeamView
import com.raltafen.app82498.presenter.ScreenRemove
import com.raltafen.app82498.structure.ItemInfo
import com.raltafen.app82498.structure.MultiLevelListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivity : AppCompatActivity(), View.OnClickListener, ScreenRemove, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener {

    companion object

    private var nav_mail: ImageView? = null
    /**
     * Language code compared with "ar" and "fa" to choose the menu text direction. It must be set
     * before the drawer list builds any row.
     */
    var first: String ? = null


    private lateinit var context: Context
    /**
     * Stays null until assigned. On the first bind, the adapter replaces null with a default
     * BaseStyle.
     */
    private var baseStyle :BaseStyle ?= null

    /**
     * Builds drawer rows for the multi-level list. Styling depends on the row's level, its name
     * and the stored store settings.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)
                // Text direction is chosen only when a row is first inflated, so a recycled row
                // keeps it. first must be non-null by now, or the !! throws.
                holder.nameView = view.findViewById<View>(R.id.dataItemName) as TextView

                // Arabic and Persian menus are laid out right to left
                if ( first!! == "ar" || first!! == "fa" ) {
                    holder.nameView!!.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    holder.nameView!!.setTextDirection(View.TEXT_DIRECTION_INHERIT)
                }

                holder.arrowView = view.findViewById<View>(R.id.dataItemArrow) as ImageView
                holder.imageView = view.findViewById<View>(R.id.dataItemImage) as ImageView
                holder.mainLay=view.findViewById(R.id.mainLay)

                holder.underlineLay=view.findViewById(R.id.underLinelay)
                holder.upperPartitionLineLay = view.findViewById(R.id.upperPartitionLineLay)
                holder.ll_sideline= view.findViewById(R.id.ll_sideline)


                // The partition lines start hidden at inflation. Every bind below hides them
                // again, because recycled rows may be reused at any level.
                holder.underlineLay!!.visibility =View.GONE
                holder.upperPartitionLineLay!!.visibility =View.GONE
                holder.mainLay!!.visibility=View.VISIBLE
                view.setTag(holder)
            } else {
                view = convertView
                // Rows are recycled through the tag, so any visibility or colour a branch below
                // leaves untouched keeps its value from the row this view showed before.
                holder = view.getTag() as ViewHolder
            }

            val dataObject = `object` as BaseItem
            holder.nameView!!.setText(dataObject.name)
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext ,
                    R.color.innerPrimaryTxtColor
                )
            )

            // A default BaseStyle is created so the colour lookups below never see a null style.
            // Its individual colour fields can still be null when they reach colorcodeverify.
            if(baseStyle == null)
            {
                baseStyle = BaseStyle()
            }

            // Color.parseColor throws on text it cannot parse, so every string colorcodeverify
            // returns must be a valid colour. This is the base background; levels 0 to 3 set the
            // same colour again below.
            view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_primary_color
            )))

            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_secondary_color
            )))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                baseStyle?.header_secondary_color
            )))

            // Strips HTML from getname so it can be compared with the plain row name below. For
            // example, "A &amp; B" becomes "A & B". The one-argument fromHtml is used below API
            // 24, where the mode flag does not exist.
            var name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Html.fromHtml(getname, Html.FROM_HTML_MODE_LEGACY).toString()
            }
            else
            {
                Html.fromHtml(getname).toString()
            }
            if (itemInfo.level ==0){
                view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_primary_color
                )))

                // Special rows are found by exact match between the row name and the string
                // resource. The names in BaseItem must come from the same resources, or these rows
                // fall through to the generic branch.
                if (itemInfo.level ==0 &&dataObject.name==context.resources.getString(R.string.call)){
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility=View.GONE
                    // A missing store or phone number falls through to the catch and keeps the entry visible
                    try {
                        if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone?.equals("")!!) {
                            holder.mainLay!!.visibility=View.GONE
                        } else {
                            holder.mainLay!!.visibility=View.VISIBLE
                        }
                    } catch (e: Exception) {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable = resources.getDrawable(R.drawable.nav_headphones)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable

                }
                else if(itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.userEmail))
                {

                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE

                    holder.upperPartitionLineLay!!.visibility=View.GONE

                    // The non-safe equals on a nullable String returns false for null. A missing
                    // store or email therefore keeps the entry visible without an exception,
                    // unlike the phone check above.
                    if(SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email.equals("")) {

                        holder.mainLay!!.visibility=View.GONE
                    }
                    else
                    {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable = resources.getDrawable(R.drawable.nav_mail)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable
                }
                 else if (itemInfo.level==0&&dataObject.name==name){
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.mainLay!!.visibility=View.VISIBLE
                    holder.underlineLay!!.visibility =View.GONE
                    holder.upperPartitionLineLay!!.visibility=View.GONE

                }

                else if (itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.share)){
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))
                    holder.underlineLay!!.visibility =View.GONE
                    holder.imageView!!.visibility =View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility=View.GONE
                    // The share entry is hidden only when the store explicitly disallows sharing
                    val appShareAllowed = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                    if(appShareAllowed!=null&&appShareAllowed==0)
                    {
                        holder.mainLay!!.visibility=View.GONE
                    }
                    else
                    {
                        holder.mainLay!!.visibility=View.VISIBLE
                    }
                    val drawable= resources.getDrawable(R.drawable.nav_heart)

                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )))

                    holder.imageView!!.background=drawable

                }


                else if (itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.Blogs)){
                    // The blogs row never shows an icon. Both the background and the visibility
                    // are cleared, so a recycled icon cannot leak in.
                    holder.mainLay!!.visibility=View.VISIBLE

                    holder.underlineLay!!.visibility =View.GONE
                    holder.upperPartitionLineLay!!.visibility=View.GONE

                    holder.imageView!!.background=null
                    holder.imageView!!.visibility =View.GONE

                }


                else if(itemInfo.level ==0&&dataObject.name==context.resources.getString(R.string.Login))  {
                    if(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST,false))
                    {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.mainLay!!.visibility=View.GONE

                        holder.underlineLay!!.visibility =View.GONE
                        holder.upperPartitionLineLay!!.visibility=View.GONE


                    }
                    else{
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.mainLay!!.visibility=View.GONE
                        holder.underlineLay!!.visibility =View.GONE

                        holder.imageView!!.background=null
                        holder.imageView!!.visibility =View.GONE

                        holder.upperPartitionLineLay!!.visibility=View.GONE

                    }



                }
                else {

                    // Any other top-level row shows its text in the secondary colour with no icon.
                    if(itemInfo.level ==0) {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )))
                        holder.imageView!!.background=null
                        holder.imageView!!.visibility =View.GONE
                        holder.mainLay!!.visibility=View.VISIBLE
                        holder.underlineLay!!.visibility =View.GONE

                        holder.upperPartitionLineLay!!.visibility=View.GONE

                    }



                }




            }
            else if (itemInfo.level==1) {
               
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
                holder.upperPartitionLineLay!!.visibility=View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background=drawable
                // INVISIBLE keeps the icon's space, so nested rows keep the same text offset as
                // rows that show an icon. GONE would shift their text left.
                holder.imageView!!.visibility =View.INVISIBLE




            }
            else if(itemInfo.level==2)
            {
               
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(

                            baseStyle?.header_primary_color
                        )
                    )
                )

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE
                holder.upperPartitionLineLay!!.visibility=View.GONE

            }
            else if(itemInfo.level==3)
            {

                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE
                view.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }

            else if (itemInfo.level==4&&!itemInfo.isExpandable) {
                
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }

            else if (itemInfo.level==5&&!itemInfo.isExpandable) {
                
                holder.mainLay!!.visibility=View.VISIBLE


                holder.underlineLay!!.visibility =View.GONE

                holder.upperPartitionLineLay!!.visibility=View.GONE

                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)

                drawable.setTint(ContextCompat.getColor(this@HomeActivity,R.color.white))
                holder.imageView!!.background=drawable
                holder.imageView!!.visibility =View.INVISIBLE

            }




            // This runs after the level branches and overrides their icon choice. cat above 14
            // always hides the icon, and cat 0 always shows it. Values 1 to 14 keep whatever the
            // branch set.
            if (dataObject.cat> 14)
            {
                holder.imageView!!.visibility =View.GONE
            }
            else{
                if(dataObject.cat==0)
                {
                    holder.imageView!!.visibility =View.VISIBLE
                }

            }

            // Expandable rows always get an arrow, which points up when expanded and down when
            // collapsed. It is tinted with the secondary colour to match the text.
            if (itemInfo.isExpandable)
            {
                // Only the row equal to clickedObject is repainted. It gets the same primary
                // colour every level already uses.
                if (clickedObject != null && clickedObject == `object`) {
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )))
                }
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
                holder.arrowView!!.setVisibility(View.VISIBLE)

                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)

                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
            }
            else
            {
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )))
                holder.arrowView!!.setVisibility(View.GONE)
            }
            // The side line marks an open group. It is shown only while the row is expanded, so
            // collapsing a recycled row hides it again.
            if (itemInfo.isExpanded)
            {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color )))
            }
            else
            {
                holder.ll_sideline!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Caches view lookups for one inflated row. It is stored in the row's tag so recycled
         * views skip findViewById.
         */
        private inner class ViewHolder {
            internal var imageView: ImageView? = null

            internal var mainLay: RelativeLayout? = null
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var arrowView: ImageView? = null
            internal var underlineLay: LinearLayout? =null
            internal var upperPartitionLineLay :LinearLayout?= null
            internal var ll_sideline : LinearLayout?= null

        }
    }
}
