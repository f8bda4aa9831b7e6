package app.item

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.model.ShopItem
import com.google.android.material.snackbar.Snackbar
import com.garsalix.shoplist.MainActivity
import com.garsalix.shoplist.R
import app.database.ShopListDbHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.UUID

/**
 * Click handler for the item form's save button. With editMode set it overwrites the list entry at
 * selectedIndex; otherwise it inserts a new item. The form values are written into
 * the fragment's own fields.
 */
class ItemSaveListener(
    val fragment: AddItemBottomSheetFragment,
    val itemNameField: AutoCompleteTextView,
    val storeLocationField: EditText,
    val quantityField: EditText,
    val priceField: EditText,
    val unitSpinner: Spinner,
    val editMode: Boolean,
    val oldItemName: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.apply {
            val itemNameField = itemNameField
            val storeLocationField = storeLocationField
            val quantityField = quantityField
            val priceField = priceField
            val unitSpinner = unitSpinner
            val editMode = editMode
            // Name and store are trimmed, so " Milk " and "Milk" meet the same duplicate check.
            // Quantity is not trimmed.
            itemName = itemNameField.text.toString().trim()
            storeLocation = storeLocationField.text.toString().trim()
            quantity = quantityField.text.toString()
            // Price is assigned only when the field has text. An empty field leaves whatever price
            // the fragment already held, and so does text that is not a number, such as a lone dot.
            if (priceField.text.isNotEmpty()) {
                price = priceField.text.toString().toFloatOrNull() ?: price
            }
            val selectedUnit = unitSpinner.selectedItem.toString()
            // These defaults are applied before the name check, so an empty quantity is saved as
            // "1" and an empty store as "Buy from Anywhere".
            if (quantity.isEmpty()) {
                quantity = "1"
            }
            if (storeLocation.isEmpty()) {
                storeLocation = "Buy from Anywhere"
            }
            if (itemName.isEmpty()) {
                Toast.makeText(requireContext(), "Item Name is required", Toast.LENGTH_SHORT).show()
            } else {
                // A file is written only when photoUri has a non-empty string form. Otherwise
                // imagePath keeps its earlier value, so an edit without a new picture keeps the
                // old image.
                if (photoUri.toString().isNotEmpty()) {
                    // Store the picked image as a compressed JPEG in the app's private images folder
                    val bitmap =
                        MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, photoUri)
                    val cw = ContextWrapper(requireContext())
                    val dir: File = cw.getDir("images", Context.MODE_PRIVATE)
                    // A random UUID name means every save creates a new file and never overwrites
                    // another item's picture.
                    val fileName: String = UUID.randomUUID().toString() + ".jpg"
                    val mypath = File(dir, fileName)
                    var fos: OutputStream? = null
                    try {
                        fos = FileOutputStream(mypath)
                        // JPEG quality is 50 on the 0–100 scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                        fos.flush()
                        fos.close()
                        // A file that failed to write is not given to the item.
                        imagePath = Uri.parse(mypath.absolutePath).toString()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The stream is closed too; a second failure there is ignored, as the first is.
                        runCatching { fos?.close() }
                    }
                }
                // The unit is appended after the default, so an empty quantity with "kg" selected
                // is stored as "1 kg".
                quantity += " $selectedUnit"
                mainActivity = requireActivity() as MainActivity

                // Edit mode changes the selected entry in place and keeps its id, so updateItem
                // below writes to the same database row.
                if (editMode) {

                    mainActivity.items[mainActivity.selectedIndex].name = itemName
                    mainActivity.items[mainActivity.selectedIndex].storeLocation =
                        storeLocation
                    mainActivity.items[mainActivity.selectedIndex].quantity =
                        quantity
                    mainActivity.items[mainActivity.selectedIndex].price = price
                    mainActivity.items[mainActivity.selectedIndex].imageUri =
                        imagePath

                    mainActivity.recyclerAdapter.notifyItemChanged(
                        mainActivity.selectedIndex
                    )
                    mainActivity.gridAdapter.notifyDataSetChanged()

                    ShopListDbHelper(mainActivity).updateItem(
                        mainActivity.items[mainActivity.selectedIndex]
                    )
                    Snackbar.make(
                        mainActivity.findViewById(R.id.drawer_layout),
                        mainActivity.getString(R.string.item_updated),
                        Snackbar.LENGTH_SHORT
                    ).also { snackbar ->
                        snackbar.setAction(
                            mainActivity.getString(R.string.ok),
                            IdleClickListener.mainSecond
                        )
                        snackbar.setActionTextColor(mainActivity.resources.getColor(R.color.green_color_1))
                        snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
                    }.show()
                    // The name is offered as a suggestion in both branches. insertSuggestion skips
                    // names already present, ignoring case.
                    ShopListDbHelper(mainActivity).insertSuggestion(itemName)
                } else {
                    ShopListDbHelper(mainActivity).insertSuggestion(itemName)
                    val newShopItem = ShopItem()
                    newShopItem.name = itemName
                    newShopItem.storeLocation = storeLocation
                    newShopItem.quantity = quantity
                    newShopItem.price = price
                    newShopItem.imageUri = imagePath
                    newShopItem.status = 0
                    // The current time is reformatted to 12-hour form, for example 14:05 becomes
                    // "02:05 PM". It is stored as "<currentDate>;<time>".
                    val c = Calendar.getInstance()
                    val hour = c[Calendar.HOUR_OF_DAY]
                    val minute = c[Calendar.MINUTE]
                    val time = SimpleDateFormat("HH:mm").parse("$hour:$minute")
                    val formattedTime = SimpleDateFormat("hh:mm aa").format(time)
                    newShopItem.addedDate = mainActivity.todayDate() + ";" + formattedTime
                    // A false result means an item with this name already exists, ignoring case.
                    // In that case neither the list nor the counter changes.
                    if (!ShopListDbHelper(mainActivity).insertItem(newShopItem)) {
                        Snackbar.make(
                            mainActivity.findViewById(R.id.drawer_layout),
                            mainActivity.getString(R.string.this_item_is_already_added),
                            Snackbar.LENGTH_SHORT
                        ).also { snackbar ->
                            snackbar.setAction(
                                mainActivity.getString(R.string.ok),
                                PassiveClickListener.mainSecond
                            )
                            snackbar.setActionTextColor(
                                mainActivity.resources.getColor(R.color.green_color_1)
                            )
                            snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
                        }.show()
                    } else {

                        // The counter text comes from a string resource whose "NUM" placeholder is
                        // replaced by the new total.
                        mainActivity.totalToBuy++
                        mainActivity.findViewById<TextView>(R.id.total_item_tv).text =
                            mainActivity.getString(R.string.default_you_have_to_buy_items).replace(
                                "NUM",
                                mainActivity.totalToBuy.toString(),
                                false
                            )

                        // The list receives its own ShopItem built from the same values, plus a
                        // random colour from randomColors and bought status 0. newShopItem is used
                        // only for the database insert.
                        mainActivity.items.add(
                            ShopItem(
                                itemName,
                                storeLocation,
                                quantity,
                                price,
                                mainActivity.randomColors.random(),
                                0,
                                newShopItem.addedDate,
                                newShopItem.imageUri
                            )
                        )
                        // ...but it takes the row id that the insert gave newShopItem
                        mainActivity.items[mainActivity.items.size - 1].id = newShopItem.id
                        mainActivity.recyclerAdapter.filteredItems =
                            ArrayList(mainActivity.recyclerAdapter.shopList)
                        mainActivity.emptyIndicator.visibility = View.INVISIBLE
                        // add() appended the item, so its index is size - 1.
                        mainActivity.recyclerAdapter.notifyItemInserted(
                            mainActivity.items.size - 1
                        )

                        mainActivity.gridAdapter.notifyDataSetChanged()
                    }
                }
                dismiss()
            }
        }
    }
}
