/*
 * Builds one list row per product review, showing the reviewer name, a Glide-loaded avatar, a
 * reformatted creation date, a star rating and the HTML review body. Each call inflates a new row
 * and overwrites the shared view fields with that row's views. The separator line is hidden on the
 * last row, so the list does not end with a line.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.raltafen.app82498.ModelClasses.products.ProductReviews
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.MyAdapter_myOrder
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList

class ReviewListViewAdapter(
    internal var context: Context,
        internal var resource: Int, internal var reviewData: ArrayList<ProductReviews>
) : ArrayAdapter<ProductReviews>(context, resource, reviewData) {
    internal lateinit var userName: AppTextViewMedium
    internal lateinit var userReviewDate: AppTextViewRegular
    internal lateinit var userProfilePic:ImageView
    internal lateinit var userRating:RatingBar
    internal lateinit var userReviewContent:AppTextViewRegular
    internal  lateinit var line:TextView
    var pos: Int = 0
    internal var recyclerAdapter: MyAdapter_myOrder? = null
   private val numberFormat = NumberFormat.getNumberInstance()

    init {
        numberFormat.minimumFractionDigits = 2
        numberFormat.maximumFractionDigits = 2


    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater =  LayoutInflater.from(context)

        val view = layoutInflater.inflate(resource, null, false)

        var productReviewData = reviewData.get(position)

        userName = view.findViewById(R.id.userName)
        userReviewDate = view.findViewById(R.id.userReviewDate)
        userProfilePic=view.findViewById(R.id.userProfilePic)
        userRating=view.findViewById(R.id.userRating)
        userReviewContent=view.findViewById(R.id.userReviewContent)
        line=view.findViewById(R.id.line)




        userName.setText(productReviewData.reviewer)
        // Picks the first non-empty avatar URL, checking nineSix, then fourEight, then twoFour,
        // and otherwise uses an empty string. The placeholder also covers load errors.
        var url:String =if(productReviewData.reviewer_avatar_urls.nineSix!="")
        productReviewData.reviewer_avatar_urls.nineSix
        else if(productReviewData.reviewer_avatar_urls.fourEight!="")
            productReviewData.reviewer_avatar_urls.fourEight
            else if(productReviewData.reviewer_avatar_urls.twoFour!="")
                productReviewData.reviewer_avatar_urls.twoFour
            else
            ""

        Glide.with(context).load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(userProfilePic)

        // Replacing T turns a timestamp written as date, T, time into date, space, time before it
        // is passed to Helper.ChangeDateToString.
        userReviewDate.setText(Helper.ChangeDateToString(productReviewData.date_created.replace("T", " ")))


        // The rating is converted through its string form to a Float, so 4 becomes 4.0f, while a
        // non-numeric string would throw NumberFormatException.
        userRating.rating=productReviewData.rating.toString().toFloat()
        // Unlike the payment titles, the Spanned result is set directly, so bold or italic markup
        // in the review keeps its styling.
        userReviewContent.text=Html.fromHtml(productReviewData.review, 0)

        if (position == reviewData.size - 1) {
            line.visibility = View.GONE
        }


        return view
    }
}
