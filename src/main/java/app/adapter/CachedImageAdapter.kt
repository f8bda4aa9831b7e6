/*
 * Supplies a list or grid with one square thumbnail per CachedItem, loading each item's file path
 * through Picasso and showing a checkbox only on items marked selected. When the host passes a
 * convertView it is reused, so every bind resets the image, the click target and the checkbox. A
 * tap on a cell goes to CachedImageListener with that cell's position. The adapter never changes
 * selection itself, so a change only shows once selected is updated and the cell is bound again.
 */
package app.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsalix.shoplist.R
import com.squareup.picasso.Picasso
import model.CachedItem
import java.io.File

@Suppress("DEPRECATION")
class CachedImageAdapter(
    var context: Context,
    var itemList: ArrayList<CachedItem>,
    @JvmField
    val listener: CachedImageListener
): BaseAdapter() {

    companion object {
        const val defaultValue = 0
    }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getItem(position: Int): Any? {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var localConvertView: View? = convertView

        if (localConvertView == null) {
            val mInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            localConvertView = mInflater.inflate(R.layout.cached_item_image, null)
        }

        val imag: ImageView = localConvertView!!.findViewById(R.id.cachedItemImage)

        // Picasso loads the file asynchronously, scaled and center-cropped to 200 by 200 pixels;
        // an unreadable path shows ic_product instead.
        Picasso.get()
            .load(Uri.fromFile(File(itemList[position].path)))
            .resize(200, 200)
            .centerCrop()
            .error(R.drawable.ic_product)
            .into(imag)

        val container: ConstraintLayout = localConvertView.findViewById(R.id.cachedItemContainer)
        container.setOnClickListener(ItemActionListener(position))

        val checkbox: CheckBox = localConvertView.findViewById(R.id.checkBox)
        checkbox.visibility = if (itemList[position].selected) View.VISIBLE else View.GONE

        return localConvertView
    }

    interface CachedImageListener {
        fun onItemClick(position: Int)
    }

    inner class ItemActionListener(
        private val position: Int
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onItemClick(position)
        }
    }
}
