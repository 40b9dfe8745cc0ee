/*
 * Shows the cart held in SharedPreference.cartProductsArrayList and recomputes the total from
 * scratch on every resume and after every removal. showCart is the single refresh path: it sums
 * price_ times quantity, stores the sum, switches between the empty-cart view and the checkout
 * button, and installs a fresh CartAdapter. The adapter's remove button writes the shortened list
 * back before calling showCart. The companion's price formats every amount shown.
 */
package com.raltafen.app82498.NewScreens.Fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltafen.app82498.Home.activity.NewCheckoutActivity
import com.raltafen.app82498.ModelClasses.products.Product
import com.raltafen.app82498.R
import com.raltafen.app82498.Utils.Helper
import com.raltafen.app82498.Utils.SharedPreference
import com.raltafen.app82498.constants.Constants
import java.text.NumberFormat
import java.util.Locale

/**
 * The cart (bottom tab, and CartReplacementActivity's content): the items of
 * SharedPreference.cartProductsArrayList with quantity and price, the total (kept under
 * Constants.TOTAL_PRICE_OF_CART), removal, and "checkout" to NewCheckoutActivity. The back arrow
 * shows when the host was started with "extra" {iv_back: "yes"}.
 */
class CartFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity().intent.getBundleExtra("extra")?.getString("iv_back") == "yes") {
            view.findViewById<View>(R.id.ll_back).visibility = View.VISIBLE
            // The back arrow finishes the whole host activity, not just this fragment.
            view.findViewById<View>(R.id.ll_back).setOnClickListener { requireActivity().finish() }
        }
        val checkout = view.findViewById<Button>(R.id.checkoutBtn)
        val baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        // Theming runs only when a selected store has a base_style; otherwise the layout's colours
        // are kept.
        if (baseStyle != null) {
            view.findViewById<View>(R.id.card_toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle.header_primary_color)))
            view.findViewById<TextView>(R.id.text_toolbar).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)))
            view.findViewById<ImageView>(R.id.iv_back).setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)), PorterDuff.Mode.SRC_IN)
            checkout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_color)))
            checkout.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_text_color)))
        }
        // The listener is always set, but showCart hides the button while the cart is empty.
        checkout.setOnClickListener { startActivity(Intent(requireContext(), NewCheckoutActivity::class.java)) }
        // The layout manager is set once here, and showCart only swaps the adapter.
        view.findViewById<RecyclerView>(R.id.cartRecycler).layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // The cart is rebuilt on each resume, so changes made on other screens show on return.
        showCart()
    }

    private fun showCart() {
        // view is null if this runs after the view is destroyed; then nothing is updated, not even
        // the stored total.
        val v = view ?: return
        val cart = SharedPreference.getInstance().cartProductsArrayList
        var total = 0.0
        // Missing or non-numeric prices count as 0.0. For example, "12.50" × 2 plus "abc" × 1
        // gives 25.0, stored as "25.0" and shown as 25.
        for (p in cart) total += (p.price_?.toDoubleOrNull() ?: 0.0) * p.quantity
        SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, total.toString())
        v.findViewById<TextView>(R.id.totalPrice).text = getString(R.string.total) + " " + price(total)
        // For an empty cart the empty view shows, checkout is hidden and the total reads 0.
        v.findViewById<View>(R.id.emptyCart).visibility = if (cart.isEmpty()) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.checkoutBtn).visibility = if (cart.isEmpty()) View.GONE else View.VISIBLE
        v.findViewById<RecyclerView>(R.id.cartRecycler).adapter = CartAdapter(cart)
    }

    inner class CartAdapter(private val cart: ArrayList<Product>) : RecyclerView.Adapter<CartAdapter.Holder>() {

        inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.cartItemImage)
            val name: TextView = v.findViewById(R.id.cartItemName)
            val quantity: TextView = v.findViewById(R.id.cartItemQuantity)
            val price: TextView = v.findViewById(R.id.cartItemPrice)
            val remove: View = v.findViewById(R.id.cartItemRemove)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.cart_list_item, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val p = cart[position]
            // Falls back to the title's rendered text when name is null.
            holder.name.text = p.name ?: p.title?.rendered
            holder.quantity.text = getString(R.string.quantity) + " " + p.quantity
            // The line price is the unit price times quantity, with the same 0.0 fallback as the
            // total.
            holder.price.text = price((p.price_?.toDoubleOrNull() ?: 0.0) * p.quantity)
            Glide.with(holder.image).load(p.images?.firstOrNull()?.src).placeholder(R.drawable.placeholder).into(holder.image)
            holder.remove.setOnClickListener {
                // adapterPosition is the row's current index, whereas the position captured at
                // bind time can be stale after earlier removals.
                cart.removeAt(holder.adapterPosition)
                // The list is written back before showCart because showCart reads the cart again
                // from SharedPreference and rebuilds the adapter from it.
                SharedPreference.getInstance().cartProductsArrayList = cart
                showCart()
            }
        }

        override fun getItemCount(): Int = cart.size
    }

    companion object {
        /**
         * The English locale fixes "." as the decimal point and "," for grouping on any device.
         * The default number format keeps at most three fraction digits, so 1234.5 prints as
         * 1,234.5 and 25.0 as 25.
         */
        private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

        /** The amount with Constants.currencySymbol placed as woocommerce_currency_pos says. */
        fun price(amount: Double): String {
            // Used when no woocommerce_currency_pos entry exists or its value is not a String.
            var currencyposition = "left"
            for (model in SharedPreference.getInstance().getWooCommerceSettingsList()) {
                // Every entry is scanned, so the last match wins. Lowercasing with Locale.ROOT
                // lets "Right" match as well.
                if (model.id == "woocommerce_currency_pos" && model.value is String) {
                    currencyposition = (model.value as String).lowercase(Locale.ROOT)
                }
            }
            // Any value other than the three named falls to the else branch, which puts the symbol
            // directly before the number with no space, as "left" does.
            return when (currencyposition) {
                "right" -> f.format(amount) + Constants.currencySymbol
                "right_space" -> f.format(amount) + " " + Constants.currencySymbol
                "left_space" -> Constants.currencySymbol + " " + f.format(amount)
                else -> Constants.currencySymbol + f.format(amount)
            }
        }
    }
}
