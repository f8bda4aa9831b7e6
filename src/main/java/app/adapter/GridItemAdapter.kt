/*
 * Binds ShopItem entries to grid cells, showing name, store, quantity, an optional price, a status
 * button and either the item's photo or a tinted placeholder icon. getView reuses convertView when
 * given, so each visual property it touches is set on both branches of every condition. Taps
 * become GridItemListener callbacks: the image reports a selection and the cell body a change,
 * both by position, while the status button flips the item between bought and pending in place.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garsalix.shoplist.R
import com.squareup.picasso.Picasso
import app.model.ShopItem
import java.io.File

class GridItemAdapter(
    @JvmField
    var context: Context,
    var itemList: ArrayList<ShopItem>,
    val currency: String?,
    @JvmField
    val listener: GridItemListener
) : BaseAdapter() {

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getItem(position: Int): Any? {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // inflate the item layout only if the convert view is empty
        var localConvertView = convertView
        if (localConvertView == null) {
            val mInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            localConvertView = mInflater.inflate(R.layout.grid_content_item, null)
        }

        // initialize the UI
        val name: TextView = localConvertView!!.findViewById(R.id.item_name)
        val store: TextView = localConvertView.findViewById(R.id.store_location)
        val quantity: TextView = localConvertView.findViewById(R.id.quantity)
        val price: TextView = localConvertView.findViewById(R.id.price)
        val priceLayout: LinearLayout = localConvertView.findViewById(R.id.priceLbl)
        val status: Button = localConvertView.findViewById(R.id.grid_item_status_btn)
        val container: LinearLayout = localConvertView.findViewById(R.id.grid_item_container_ll)
        val image: ImageView = localConvertView.findViewById(R.id.itemImage)

        // update the UI
        val item = itemList[position]
        name.text = item.name
        store.text = item.storeLocation
        quantity.text = item.quantity

        // A price of exactly 0 counts as no price and hides the price row; otherwise the currency
        // prefix is joined directly, so "$" and 2.5 give "$2.5".
        if (item.price != 0F) {
            price.text = currency + item.price

            priceLayout.visibility = View.VISIBLE
        } else {
            price.text = ""
            priceLayout.visibility = View.GONE
        }
        // set the image
        if (item.imageUri.isNotEmpty()) {
            val path = File(item.imageUri)

            Picasso.get()
                .load(Uri.fromFile(path))
                .resize(55, 55)
                .centerCrop()
                .error(R.drawable.ic_product)
                .into(image)

            // Clearing the tint and padding undoes what the placeholder branch sets, because a
            // recycled cell may last have shown a tinted icon.
            image.clearColorFilter()
            image.setPadding(0, 0, 0, 0)
        } else {
            // item.color must be a string Color.parseColor accepts, or binding throws
            // IllegalArgumentException; the same value also colours the name below.
            image.setImageDrawable(context.resources.getDrawable(R.drawable.ic_product))
            image.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_IN)
            image.setPadding(12, 15, 12, 15)
        }

        image.setOnClickListener(ItemActionListener(ItemAction.Select, position))
        //update the UI
        name.setTextColor(Color.parseColor(item.color))

        // Only status 1 counts as bought; any other value shows pending.
        if (item.status == 1) {
            status.text = context.getString(R.string.bought)
            status.backgroundTintList =
                context.resources.getColorStateList(R.color.bought_color)
        }
        else {
            status.text = context.getString(R.string.pending)
            status.backgroundTintList =
                context.resources.getColorStateList(R.color.pending_color)
        }

        status.setOnClickListener(app.adapter.ActionClickListener(status, item, this))
        container.setOnClickListener(ItemActionListener(ItemAction.Update, position))
        return localConvertView
    }

    /**
     * onItemSelected and onItemChanged receive indexes into itemList as they were when the cell
     * was bound.
     */
    interface GridItemListener {
        fun onItemSelected(position: Int)
        fun onItemRemoved(position: Int)
        fun onItemChanged(position: Int)
    }

    // which listener callback a click on an item view triggers
    enum class ItemAction { Select, Update }

    /**
     * Captures the position when the cell is bound, so a click reports the index the cell showed
     * at that time, and the next bind replaces it.
     */
    inner class ItemActionListener(
        private val action: ItemAction,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                ItemAction.Update -> listener.onItemChanged(position)
                ItemAction.Select -> listener.onItemSelected(position)
            }
        }
    }

    /**
     * Toggles a ShopItem's status from the button's current label rather than from item.status,
     * relying on getView having set both together; it writes the new status into the shared item
     * object and then calls onItemRemoved with the item's id, not its position.
     */
    inner class ActionClickListener(
        private val status: Button,
        private val item: ShopItem,
        private val listener: GridItemListener,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (status.text == context.getString(R.string.bought)) {
                status.text = context.getString(R.string.pending)
                status.backgroundTintList =
                    context.resources.getColorStateList(R.color.pending_color)
                item.status = 0;
            } else {
                status.text = context.getString(R.string.bought)
                status.backgroundTintList =
                    context.resources.getColorStateList(R.color.bought_color)
                item.status = 1;
            }
            listener.onItemRemoved(item.id)
        }
    }

}
