/*
 * Feeds a RecyclerView with ShopItem rows and narrows them by a name search through its Filter.
 * onCreateViewHolder looks up each row's views once into a ShopViewHolder, and onBindViewHolder
 * fills them from shopList, resetting every visual property on each bind. Searching uses
 * filteredItems as the full source: performFiltering builds the matching subset and publishResults
 * replaces shopList's contents with it before notifying the view. Row taps go to ShopItemListener
 * by position, and a status tap flips the item between bought and pending.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsalix.shoplist.R
import com.squareup.picasso.Picasso
import app.model.ShopItem
import java.io.File

class ShopListAdapter(
    @JvmField
    var context: Context,
    var shopList: ArrayList<ShopItem>,
    val currentDate: String,
    val currency: String?,
    @JvmField
    val listener: ShopItemListener
) : RecyclerView.Adapter<ShopListAdapter.ShopViewHolder>(), Filterable {

    /**
     * Source list for filtering. It is a copy of shopList, refreshed each time a view holder is
     * created while it is empty, so a search's narrowed shopList never becomes the source.
     * MainActivity also refreshes it whenever it reloads or changes the list outside a search.
     */
    @JvmField
    var filteredItems = ArrayList<ShopItem>()
    private val filter = ShopListFilter()

    /**
     * Reads from shopList, the list that filtering narrows, so positions passed to listeners index
     * the rows currently shown.
     */
    override fun onBindViewHolder(holder: ShopViewHolder, position: Int) {
        // Get the data model for this position
        val item: ShopItem = shopList[position]
        // Set item views based on the data model
        holder.nameText.text = item.name
        holder.storeText.text = item.storeLocation
        holder.quantityText.text = item.quantity

        // Zero means no price and hides the label; otherwise currency is prefixed directly, so "€"
        // and 3.0 show "€3.0".
        if (item.price != 0F) {
            holder.priceText.text = currency + item.price
            holder.priceLabel.visibility = View.VISIBLE
        } else {
            holder.priceText.text = ""
            holder.priceLabel.visibility = View.GONE
        }

        // addedDate holds two ';'-separated parts: the row shows the second part when the first
        // equals currentDate and the first part otherwise, so "A;B" shows B when currentDate is
        // "A" and A for any other value. Reading saveDate[1] needs the separator whenever the
        // first part matches.
        val saveDate = item.addedDate.split(";")
        if (currentDate == saveDate[0]) {
            holder.dateText.text = saveDate[1]
        } else {
            holder.dateText.text = saveDate[0]
        }

        // Color.parseColor throws IllegalArgumentException for a malformed item.color, which
        // aborts the bind.
        holder.nameText.setTextColor(Color.parseColor(item.color))

        // display the image or the default icon
        if (item.imageUri.isNotEmpty()) {
            val path = File(item.imageUri)

            Picasso.get()
                .load(Uri.fromFile(path))
                .resize(55, 55)
                .centerCrop()
                .error(R.drawable.ic_product)
                .into(holder.image)

            // Resets the tint and padding the placeholder branch applies, since this holder may
            // have last shown a placeholder.
            holder.image.clearColorFilter()
            holder.image.setPadding(0, 0, 0, 0)
        } else {
            holder.image.setImageDrawable(context.resources.getDrawable(R.drawable.ic_product))
            holder.image.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_IN)
            holder.image.setPadding(12, 15, 12, 15)
        }

        // Listeners capture the position at bind time; a later bind replaces them.
        holder.image.setOnClickListener(ItemCountListener(ItemCounter.Select, position))
        // update the UI based on the item status
        if (item.status == 1) {
            holder.statusButton.text = context.getString(R.string.bought)
            holder.statusButton.backgroundTintList =
                context.resources.getColorStateList(R.color.bought_color)
        } else {
            holder.statusButton.text = context.getString(R.string.pending)
            holder.statusButton.backgroundTintList =
                context.resources.getColorStateList(R.color.pending_color)
        }
        holder.statusButton.setOnClickListener(
            app.adapter.StatusToggleListener(
                holder,
                this,
                item,
                position
            )
        )
        holder.container.setOnClickListener(ItemCountListener(ItemCounter.Update, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflate the custom layout
        val itemView = inflater.inflate(R.layout.recycler_content_item, parent, false)
        // Return a new holder instance
        if (filteredItems.isEmpty()) filteredItems = ArrayList(shopList)
        return ShopViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return shopList.size
    }

    /**
     * The same ShopListFilter instance is returned each time, and it reads filteredItems through
     * the adapter, so it sees whatever copy the field currently holds.
     */
    override fun getFilter(): Filter {
        return filter
    }

    interface ShopItemListener {
        fun onItemSelected(position: Int)
        fun onItemRemoved(position: Int)
        fun onItemChanged(position: Int)
    }

    // which listener callback a click on an item view triggers
    enum class ItemCounter { Select, Update }

    inner class ItemCountListener(
        private val action: ItemCounter,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                ItemCounter.Update -> listener.onItemChanged(position)
                ItemCounter.Select -> listener.onItemSelected(position)
            }
        }
    }

    /**
     * Decides the new state from the button's label, which onBindViewHolder keeps in step with
     * item.status, then writes 1 for bought or 0 for pending into the item and reports the bound
     * position through onItemRemoved.
     */
    class StatusToggleListener(
        private val holder: ShopViewHolder,
        private val adapter: ShopListAdapter,
        private val item: ShopItem,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = adapter.context
            if (holder.statusButton.text == context.getString(R.string.bought)) {
                holder.statusButton.text = context.getString(R.string.pending)
                holder.statusButton.backgroundTintList =
                    context.resources.getColorStateList(R.color.pending_color)
                item.status = 0
            } else {
                holder.statusButton.text = context.getString(R.string.bought)
                holder.statusButton.backgroundTintList =
                    context.resources.getColorStateList(R.color.bought_color)
                item.status = 1
            }
            adapter.listener.onItemRemoved(position)
        }
    }

    /**
     * Finds each view once when the row is created, so binds skip repeated findViewById lookups;
     * priceLabel is the view shown or hidden with the price.
     */
    class ShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // UI elements
        val nameText: TextView = itemView.findViewById(R.id.item_name)
        val storeText: TextView = itemView.findViewById(R.id.store_location)
        val quantityText: TextView = itemView.findViewById(R.id.quantity)
        val priceText: TextView = itemView.findViewById(R.id.price)
        val priceLabel: TextView = itemView.findViewById(R.id.priceLbl)
        @JvmField
        val statusButton: TextView = itemView.findViewById(R.id.recycler_item_status_btn)
        val dateText: TextView = itemView.findViewById(R.id.item_date_added)
        val image: ImageView = itemView.findViewById(R.id.itemImage)
        val container: LinearLayout = itemView.findViewById(R.id.recycler_container_ll)
    }

    inner class ShopListFilter : Filter() {
        /**
         * Runs on a worker thread, as Filter arranges, and reads only filteredItems. A null
         * constraint fails on the !! check, and an empty one returns every source item. Otherwise
         * matching is a lowercase substring test on the name after trimming the query, so " Milk "
         * matches "Almond milk" but not "Mlk".
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val filteredList = ArrayList<ShopItem>()
            if (constraint!!.isEmpty()) {
                filteredList.addAll(filteredItems)
            } else {
                val trimmed = constraint.toString().lowercase().trim()
                for (product in filteredItems) {
                    if (product.name.lowercase().indexOf(trimmed, 0, false) >= 0) {
                        filteredList.add(product)
                    }
                }
            }
            results.values = filteredList
            return results
        }

        /**
         * Runs on the main thread and empties shopList before refilling it, so any other holder of
         * that same list object sees the narrowed rows too; notifyDataSetChanged then rebinds
         * every visible row.
         */
        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shopList.clear()
            shopList.addAll(results!!.values as ArrayList<ShopItem>)
            notifyDataSetChanged()
        }
    }
}
