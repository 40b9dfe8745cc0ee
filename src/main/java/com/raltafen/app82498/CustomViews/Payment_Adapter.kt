/*
 * Builds one list row per payment method, showing the method's title with its first letter
 * capitalised and making the whole row clickable. A click passes the chosen method's id and title
 * to the hosting PaymentActivity. It then posts an order-creation request through the shared
 * NetworkCall, using the guest or signed-in endpoint according to a stored flag. Each getView call
 * overwrites the view fields shared by all rows, so click handling reads the row position from the
 * view tag instead of from those fields.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.raltafen.app82498.Home.activity.PaymentActivity
import com.raltafen.app82498.ModelClasses.payment.PaymentObj
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Const
import com.raltafen.app82498.Utils.MyAdapter_myOrder
import com.raltafen.app82498.Utils.Network.API
import com.raltafen.app82498.Utils.Network.NetworkCall
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Locale

class Payment_Adapter(
    internal var context: Context,
        internal var resource: Int, internal var paymentObjArrayListData: ArrayList<PaymentObj>, internal var nc: NetworkCall
) : ArrayAdapter<PaymentObj>(context, resource, paymentObjArrayListData) {
    internal lateinit var paymentObj: PaymentObj
    internal lateinit var paymentOptionsName: TextView
    internal lateinit var paymentOptionsImg: ImageView
    internal lateinit var payArrow: ImageView
    internal lateinit var paymentLay: RelativeLayout
    var pos: Int = 0
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    internal var api: API
    init {
        api = API.getInstance()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater =  LayoutInflater.from(context)

        // A new row is inflated on every call and convertView is not reused, so each returned view
        // is separate and the fields below end up pointing at the most recently built row.
        val view = layoutInflater.inflate(resource, null, false)

        paymentObj = paymentObjArrayListData[position]

        paymentOptionsName = view.findViewById(R.id.paymentOptionsName)
        paymentOptionsImg = view.findViewById(R.id.paymentOptionsImg)
        payArrow = view.findViewById(R.id.payArrow)
        paymentLay = view.findViewById(R.id.paymentLay)

        // The tag lets the listener find its own entry when clicked, after paymentObj has already
        // been replaced by later rows.
        paymentLay.tag = position

        paymentLay.setOnClickListener { v ->

            if (v.tag != null) {
                pos = v.tag as Int
                (context as PaymentActivity).methodclick(paymentObjArrayListData[pos].id, paymentObjArrayListData[pos].title)

                // The context must be a PaymentActivity, or this cast throws. In either branch the
                // endpoint depends only on the guest flag; PaymentActivity.getAPIB builds the body
                // with the method chosen above.
                if ((context as PaymentActivity).order_id == "") {
                    if(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                        nc.NetworkAPICall(api.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    else
                    nc.NetworkAPICall(api.API_CREATE_ORDER, true, Const.POST, JsonObject())
                } else {

                    if(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                        nc.NetworkAPICall(api.CREATE_GUEST_ORDER, true, Const.POST, JsonObject())
                    else
                    nc.NetworkAPICall(api.API_CREATE_ORDER, true, Const.POST, JsonObject() )
                }
            }
        }

        try{

            // An empty title makes substring(0,1) throw, and the catch below then leaves the name
            // at its layout default. A title such as "cod" becomes "Cod".
            val title = paymentObj.title.toString()
            var firstLetter = title.substring(0,1)
            firstLetter = firstLetter.uppercase(Locale.ROOT)
            // fromHtml decodes entities and strips tags, and toString drops any styling, so "cash
            // &amp; carry" shows as "Cash & carry".
            paymentOptionsName.text = Html.fromHtml(firstLetter +  paymentObj.title.substring(1),0).toString()

        }
        catch ( e:Exception){
            e.printStackTrace()
        }

        // Both icons are made visible on every row, whatever the entry.
        paymentOptionsImg.setVisibility(View.VISIBLE)
        payArrow.setVisibility(View.VISIBLE)
        return view
    }
}
