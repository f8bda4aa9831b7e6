/*
 * Runs the main shopping-list screen. It reads rows from the local SQLite tables through
 * ShopListDbHelper into the items list, which is handed to both a RecyclerView adapter and a
 * GridView adapter, and keeps a to-buy counter in step with it. Filter taps reload items by bought
 * status, search works on the list adapter's filteredItems copy, and removals delete the database
 * row, update both adapters and offer an undo snackbar. onCreate must run first, because loadItems
 * and the other methods read the lateinit views, adapters and sharedPref that it assigns.
 */
package com.garsalix.shoplist

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

import app.adapter.GridItemAdapter
import app.adapter.ItemRowClickListener
import app.adapter.ShopListAdapter
import app.database.ShopListDbHelper
import app.item.DialogClickListener
import app.item.MainActivityClickListener
import app.item.MainMenuItemListener
import app.item.SearchQueryListener
import app.item.SwipeActionCallback
import app.item.TtsInitListener
import app.recycler.DividerDecoration
import util.ColorPalette
import link.LinkOpenRunnable
import app.model.ShopItem

import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * Both adapters report to this activity through the listener interfaces it implements. Click,
 * menu, swipe, search and speech helper classes receive the activity itself and call back into its
 * public methods and fields.
 */
class MainActivity : AppCompatActivity(), ShopListAdapter.ShopItemListener, GridItemAdapter.GridItemListener {

    companion object {
        /**
         * Default for preference reads. A swipe preference equal to this value, including a
         * missing key, enables that swipe direction.
         */
        const val DEFAULT_INT = 0
    }

    lateinit var randomColors: Array<String>
    lateinit var viewSwitcherIV: ImageView
    lateinit var showAllItemsTV: TextView
    lateinit var showPendingItemsTV: TextView
    lateinit var showBoughtItemsTV: TextView
    /**
     * Holds the active filter as applyFilter maps it: 0 all, 1 pending, 2 bought. It starts at 0,
     * so an applyFilter(0) call before any other filter returns at once.
     */
    var currentFilter = 0
    lateinit var searchView: SearchView
    lateinit var navView: NavigationView
    lateinit var toggle: ActionBarDrawerToggle
    lateinit var drawerLayout: DrawerLayout
    lateinit var tts: TextToSpeech
    lateinit var sharedPref: SharedPreferences
    lateinit var addItemBtn: FloatingActionButton
    lateinit var editItemBtn: FloatingActionButton
    lateinit var favItemBtn: FloatingActionButton
    lateinit var delItemBtn: FloatingActionButton
    @JvmField
    var selectedIndex: Int = 0
    @JvmField
    var exitPending = false
    @JvmField
    var searchMode = false
    lateinit var authProgressDialog: ProgressDialog
    lateinit var recyclerView: RecyclerView
    lateinit var gridView: GridView
    lateinit var gridAdapter: GridItemAdapter
    lateinit var recyclerAdapter: ShopListAdapter
    lateinit var recyclerContainer: NestedScrollView
    lateinit var gridContainer: GridView
    /**
     * Number of items whose status is 0. loadItems recounts it from the database; removeItem and
     * onItemRemoved adjust it by steps. loadItemsByStatus leaves it alone, so the header keeps the
     * overall count while a filter is shown.
     */
    var totalToBuy = 0
    lateinit var emptyIndicator: LinearLayout
    @JvmField
    val items: ArrayList<ShopItem> = ArrayList()
    @JvmField
    val addItemRequestCode = 1000
    /**
     * Request code for SettingsActivity. Its result refreshes the drawer's call item, so it must
     * differ from addItemRequestCode.
     */
    @JvmField
    val settingsRequestCode = 1001
    /**
     * Length of the double-back-to-exit window in milliseconds.
     */
    val exitDelayMs = 2000
    /**
     * True at start. While true the RecyclerView container is the visible one; while false the
     * GridView is shown. toggleView flips it.
     */
    var gridMode = true
    var contactName = ""
    var contactNumber = ""

    /**
     * Looks up fav_items by case-insensitive name and inserts a copy of the item only when nothing
     * matches. For example, an existing "Milk" makes adding "milk" report already added. A
     * snackbar reports either outcome, and a toast appears if the insert returns -1.
     */
    fun addToFavorites(position: Int) {
        val item = items[position]
        // unselect selected item
        recyclerAdapter.notifyItemRangeChanged(position, 1)
        var itemNotAlreadyAdded = 1
        // add item to favorites
        val dbHelper = ShopListDbHelper(this)
        val database = dbHelper.writableDatabase
        var query =
            "SELECT * FROM  fav_items WHERE LOWER(item_name)=?"
        // Lowercasing with Locale.ROOT keeps the bound value independent of the device language
        // before it is compared with LOWER(item_name).
        val cursor: Cursor? = database.rawQuery(query, arrayOf(item.name.lowercase(Locale.ROOT)))
        val listSize = cursor!!.count
        cursor.close()
        if (listSize > 0) {
            itemNotAlreadyAdded = 0
        } else {
            val contentValues = ContentValues()
            contentValues.put("item_name", item.name)
            contentValues.put("store_location", item.storeLocation)
            contentValues.put("item_quantity", item.quantity)
            contentValues.put("item_price", item.price)
            contentValues.put("item_image_uri", item.imageUri)
            val insertedID = database.insert("fav_items", null, contentValues)
            if (insertedID == -1L) {
                Toast.makeText(dbHelper.context, "Failed to Insert Item", Toast.LENGTH_SHORT).show()
            }
        }
        // The flag chooses between the two resource messages, each prefixed with the item name.
        val message = if (itemNotAlreadyAdded == 0) {
            "${item.name} ${getString(R.string.already_added)}"
        } else {
            "${item.name} ${getString(R.string.added_to_favorites)}"
        }
        val snackBar = Snackbar
            .make(
                findViewById(R.id.drawer_layout), message,
                Snackbar.LENGTH_SHORT
            )
        snackBar.setAction(getString(R.string.ok)) { }
        snackBar.setActionTextColor(resources.getColor(R.color.green_color_1))
        // Mode 0 is Snackbar's slide animation mode.
        snackBar.setAnimationMode(0)
        snackBar.show()
        dbHelper.close()
    }

    /**
     * Swaps which container is visible, notifies the adapter of the view being revealed so it
     * rebinds against the current items, flips gridMode, and sets the switcher icon.
     */
    fun toggleView() {
        if (gridMode) {
            gridContainer.visibility = View.VISIBLE
            recyclerContainer.visibility = View.INVISIBLE
            gridAdapter.notifyDataSetChanged()
            gridMode = false
            viewSwitcherIV.setImageDrawable(resources.getDrawable(R.drawable.my_list_icon))
        } else {
            recyclerContainer.visibility = View.VISIBLE
            gridContainer.visibility = View.INVISIBLE
            recyclerAdapter.notifyDataSetChanged()
            gridMode = true
            viewSwitcherIV.setImageDrawable(resources.getDrawable(R.drawable.ic_grid_view))
        }
    }

    /**
     * Deletes the item at position in the visible view's list. The to-buy counter is updated first
     * from items[position]. For example, with 2 pending items, removing a pending one shows 1.
     * Next the database row is deleted by id and the item is removed from the adapter list and
     * from filteredItems. Finally an undo snackbar receives the removed item and its position.
     */
    fun removeItem(position: Int) {
        // remove item from list data and delete from database
        val removedItem = items[position]
        if (removedItem.status == 0) {
            totalToBuy -= 1
        }
        val totalItemsTv: TextView = findViewById(R.id.total_item_tv)
        totalItemsTv.text = getString(R.string.default_you_have_to_buy_items).replace("NUM", totalToBuy.toString())
        if (gridMode) {
            // In the list view, the removed range is announced and then every remaining row is
            // rebound, so rows after the removed one are bound again at their new positions.
            val removedItemTemp = recyclerAdapter.shopList[position]
            val dbHelper = ShopListDbHelper(recyclerAdapter.context)
            dbHelper.deleteItem(removedItemTemp.id)
            recyclerAdapter.shopList.removeAt(position)
            recyclerAdapter.filteredItems.remove(removedItemTemp)
            recyclerAdapter.notifyItemRangeRemoved(position, 1)
            val dataSize = recyclerAdapter.itemCount
            recyclerAdapter.notifyItemRangeChanged(0, dataSize)
        } else if (!gridMode) {
            // In the grid view, the item comes from the grid adapter's own list.
            val removedItemTemp = gridAdapter.itemList[position]
            val dbHelper = ShopListDbHelper(gridAdapter.context)
            dbHelper.deleteItem(removedItemTemp.id)
            gridAdapter.itemList.removeAt(position)
            recyclerAdapter.filteredItems.remove(removedItemTemp)
            gridAdapter.notifyDataSetChanged()
            // The hidden list shares the items, and a filter tap updates it by ranges.
            recyclerAdapter.notifyDataSetChanged()
        }
        val snackBar = Snackbar
            .make(
                findViewById(R.id.drawer_layout), getString(R.string.item_removed_from_list),
                Snackbar.LENGTH_LONG
            )
        snackBar.setAction(getString(R.string.undo), ItemRowClickListener(this, removedItem, position))
        snackBar.setActionTextColor(resources.getColor(R.color.green_color_1))
        snackBar.setAnimationMode(0)
        snackBar.show()
        // The empty indicator appears when either adapter reports no items.
        if (recyclerAdapter.itemCount == 0 || gridAdapter.count == 0) {
            emptyIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Fully reloads every item from the items table. The old size is captured before clearing, so
     * the RecyclerView is told exactly how many rows went away before the new rows are announced
     * as inserted at 0. Each load assigns every item a fresh random colour from the palette. The
     * view container matching gridMode is shown. With no rows, the empty indicator is shown and
     * the method returns before the suggestion seeding at its end.
     */
    fun loadItems() {
        // reset shop items
        val startRange = items.size
        items.clear()
        recyclerAdapter.notifyItemRangeRemoved(0, startRange)
        recyclerContainer.visibility = View.INVISIBLE
        gridContainer.visibility = View.INVISIBLE
        emptyIndicator.visibility = View.INVISIBLE
        if (gridMode) {
            recyclerContainer.visibility = View.VISIBLE
        } else {
            gridContainer.visibility = View.VISIBLE
        }
        // load items from database, clubbing all items in temporary list
        val dbHelper = ShopListDbHelper(this)
        val tempItems: ArrayList<ShopItem> = ArrayList()
        // retrieve colors from resource xml
        ColorPalette.colorList = dbHelper.context.resources.getStringArray(R.array.random_colors)
        val database = dbHelper.readableDatabase

        val cursor: Cursor? = database.rawQuery(
            "SELECT * from items", null
        )
        // moveToFirst is false on an empty result, so the do-while body never runs for an empty
        // table.
        if (cursor!!.moveToFirst()) {
            do {
                val shopItem = ShopItem()
                shopItem.id = (cursor.getString(cursor.getColumnIndex("id")).toInt())
                shopItem.name = (cursor.getString(cursor.getColumnIndex("item_name")))
                shopItem.storeLocation = (cursor.getString(cursor.getColumnIndex("store_location")))
                shopItem.quantity = (cursor.getString(cursor.getColumnIndex("item_quantity")))
                shopItem.color = (ColorPalette.colorList.random())
                shopItem.status = (cursor.getInt(cursor.getColumnIndex("item_bought_status")))
                shopItem.addedDate = (cursor.getString(cursor.getColumnIndex("item_added_date")))
                shopItem.price = (cursor.getFloat(cursor.getColumnIndex("item_price")))
                shopItem.imageUri = (cursor.getString(cursor.getColumnIndex("item_image_uri")))
                tempItems.add(shopItem)
            } while (cursor.moveToNext())
        }
        cursor.close()
        database.close()
        // move clubbed items from temporary list to actual list, also increment item to buy count
        totalToBuy = 0
        val nSize = tempItems.size
        if (nSize > 0) {
            var i = 0
            // The loop runs only when nSize > 0, so tempItems[0] exists. With nSize 2: i goes 0 to
            // 1 and adds, then 1 to 2 and adds, then stops at i >= nSize.
            while (true) {
                val shopItem = tempItems[i++]
                if (shopItem.status == 0) {
                    totalToBuy += 1
                }
                items.add(shopItem)
                if (i >= nSize) break
            }
        }
        // Outside a search, the source that search filters holds the list as shown.
        recyclerAdapter.filteredItems = ArrayList(items)
        // The pending and bought empty messages belong only to filtered views, so the full list
        // hides both.
        findViewById<TextView>(R.id.bought_indicator_tv).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.pending_indicator_tv).visibility = View.INVISIBLE
        if (items.size == 0) {
            emptyIndicator.visibility = View.VISIBLE
            return
        } else {
            val totalItemsTv: TextView = findViewById(R.id.total_item_tv)
            totalItemsTv.text = getString(R.string.default_you_have_to_buy_items).replace("NUM", totalToBuy.toString())
            // Paired with the removal notice above: the old rows were removed, and items.size rows
            // are now inserted from position 0.
            recyclerAdapter.notifyItemRangeInserted(0, items.size)
            gridAdapter.notifyDataSetChanged()
        }
        // store item name suggestions if not generated yet
        if (sharedPref.getInt("item_suggestion_stored_in_database", DEFAULT_INT) == 0) {
            val itemNames = resources.getStringArray(R.array.itemNameSuggestion)
            for (itemName in itemNames) {
                dbHelper.insertSuggestion(itemName)
            }
            val edit = sharedPref.edit()
            edit.putInt("item_suggestion_stored_in_database", 1).apply()
        }
        dbHelper.close()
    }

    /**
     * Loads only rows whose item_bought_status equals status; applyFilter passes 0 for pending and
     * 1 for bought. It refills items in place with the same remove-then-insert notifications as
     * loadItems. On an empty result it shows the indicator matching the status, and other status
     * values show none. Container visibility and totalToBuy are left as they are.
     */
    fun loadItemsByStatus(status: Int) {
        // load items from database, clubbing all items in temporary list
        val dbHelper = ShopListDbHelper(this)
        val tempItems: ArrayList<ShopItem> = ArrayList()
        val database = dbHelper.readableDatabase
        val cursor: Cursor? = database.rawQuery(
            "SELECT * from items WHERE item_bought_status=" + status + ";", null
        )
        if (cursor!!.moveToFirst()) {
            do {
                val shopItem = ShopItem()
                shopItem.id = (cursor.getString(cursor.getColumnIndex("id")).toInt())
                shopItem.name = (cursor.getString(cursor.getColumnIndex("item_name")))
                shopItem.storeLocation = (cursor.getString(cursor.getColumnIndex("store_location")))
                shopItem.quantity = (cursor.getString(cursor.getColumnIndex("item_quantity")))
                shopItem.color = (ColorPalette.colorList.random())
                shopItem.status = (cursor.getInt(cursor.getColumnIndex("item_bought_status")))
                shopItem.addedDate = (cursor.getString(cursor.getColumnIndex("item_added_date")))
                shopItem.price = (cursor.getFloat(cursor.getColumnIndex("item_price")))
                shopItem.imageUri = (cursor.getString(cursor.getColumnIndex("item_image_uri")))
                tempItems.add(shopItem)
            } while (cursor.moveToNext())
        }
        cursor.close()
        database.close()
        // move clubbed items from temporary list to actual list
        val startRange = items.size
        items.clear()
        recyclerAdapter.notifyItemRangeRemoved(0, startRange)
        gridAdapter.notifyDataSetChanged()
        val nSize = tempItems.size
        if (nSize > 0) {
            var i = 0
            while (true) {
                items.add(tempItems[i++])
                if (i >= nSize) break
            }
        }
        // Outside a search, filteredItems is reset to a copy of the filtered list.
        recyclerAdapter.filteredItems = ArrayList(items)
        // show the indicator matching the empty filtered list
        emptyIndicator.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.bought_indicator_tv).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.pending_indicator_tv).visibility = View.INVISIBLE
        if (items.size == 0) {
            when (status) {
                0 -> findViewById<TextView>(R.id.pending_indicator_tv).visibility = View.VISIBLE
                1 -> findViewById<TextView>(R.id.bought_indicator_tv).visibility = View.VISIBLE
                else -> {
                }
            }
        } else {
            recyclerAdapter.notifyItemRangeInserted(0, items.size)
            gridAdapter.notifyDataSetChanged()
        }
    }

    /**
     * When an item with an image is tapped, shows the image in a title-less dialog sized to its
     * content. An empty imageUri does nothing. The value is first checked as a file path and then
     * parsed as a Uri for the ImageView. A missing file only produces a toast.
     */
    override fun onItemChanged(position: Int) {
        if (items[position].imageUri.isEmpty()) {
            return
        }
        // check if image exist in memory
        val imagePath = items[position].imageUri
        val file = File(imagePath)
        if (!file.exists()) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show()
            return
        }

        // inflate the dialog with custom view
        val dialog = Dialog(this)

        // specify the layout to use when inflating the dialog
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.image_dialog, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        //now that the dialog is set up, it's time to show it
        val image = dialog.findViewById<ImageView>(R.id.imageView)
        image.setImageURI(Uri.parse(items[position].imageUri))
        val closeBtn = dialog.findViewById<Button>(R.id.closeBtn)
        // The close button's listener receives this dialog instance.
        closeBtn.setOnClickListener(DialogClickListener(dialog))
        dialog.show()

    }

    /**
     * Handles back presses in priority order. An open search is closed first, then an open drawer,
     * and otherwise a first press starts the exit window and a second press inside it closes the
     * activity.
     */
    override fun onBackPressed() {
        // handle search view
        if (searchMode) {
            searchView.visibility = View.GONE
            findViewById<LinearLayout>(R.id.top_nav_bar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.item_separator_ll).visibility = View.VISIBLE
            addItemBtn.visibility = View.VISIBLE
            searchMode = false
            // Search already applied filter 0, so applyFilter(0) would return early: reload the
            // whole list directly.
            loadItems()
            return
        }
        // close navigation
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // press back twice to exit
            if (exitPending) {
                super.onBackPressed()
            } else {
                exitPending = true
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
                // The flag is cleared after exitDelayMs. A second press 1500 ms after the first
                // exits; one at 2500 ms shows the toast again.
                val runnable =
                    Runnable { exitPending = false }
                // Handler() with no arguments binds to the calling thread's looper, here the main
                // thread, so the runnable runs on the UI thread.
                Handler().postDelayed(runnable, exitDelayMs.toLong())
            }
        }
    }

    /**
     * Order matters here. sharedPref must be set before the adapters are built, because
     * currencySymbol reads it. The containers, emptyIndicator and adapters must exist before
     * loadItems runs. The listeners are attached afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // set progress dialog
        authProgressDialog = ProgressDialog(this)
        // load settings from shared preference
        sharedPref = this.getSharedPreferences("settings", Context.MODE_PRIVATE)
        recyclerContainer = findViewById(R.id.recycler_nested_view)
        gridContainer = findViewById(R.id.grid_view)
        randomColors = resources.getStringArray(R.array.random_colors)
        // navigation bar code
        navView = findViewById(R.id.nav_view)
        drawerLayout = findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        navView.setNavigationItemSelectedListener(MainMenuItemListener(this, 1))
        val navigationOpenerIV: ImageView = findViewById(R.id.nav_drawer_opener_iv)
        navigationOpenerIV.setOnClickListener(MainActivityClickListener(this, 10))
        // recycler view initialization
        recyclerView = findViewById(R.id.recycler_view)
        gridView = findViewById(R.id.grid_view)
        // The currency symbol and today's date are computed once here and passed into the
        // adapters, so they stay fixed for the adapters' lifetime.
        gridAdapter = GridItemAdapter(applicationContext, items, currencySymbol(), this)
        recyclerAdapter = ShopListAdapter(applicationContext, items, todayDate(), currencySymbol(), this)
        emptyIndicator = findViewById(R.id.empty_indicator)
        gridView.adapter = gridAdapter
        recyclerView.adapter = recyclerAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(DividerDecoration(this@MainActivity, R.drawable.divider))
        // Requires the adapters, both containers, emptyIndicator and sharedPref assigned above.
        loadItems()
        // load contact information in navigation menu
        val menu = navView.menu
        val callUserMI = menu.findItem(R.id.nav_call)
        contactName = sharedPref.getString("contact_name", "").toString()
        contactNumber = sharedPref.getString("contact_number", "").toString()
        // The call item shows the stored contact name here in full; onActivityResult later shows
        // only its capitalized first word.
        callUserMI.title = "${getString(R.string.call)} $contactName"
        // swipe gesture actions
        val enableRight = sharedPref.getInt("right_swipe", 0) == DEFAULT_INT
        val enableLeft = sharedPref.getInt("left_swipe", 0) == DEFAULT_INT
        if (enableLeft || enableRight) {
            val dir: Int = when {
                enableLeft && enableRight -> {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                enableLeft && !enableRight -> {
                    ItemTouchHelper.LEFT
                }
                else -> {
                    ItemTouchHelper.RIGHT
                }
            }
            // The callback receives both enable flags and the combined direction mask built above.
            val itemTouchHelper = ItemTouchHelper(SwipeActionCallback(enableLeft, this, enableRight, dir))
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
        // text to speech service setup
        val listener = TtsInitListener(this)
        // Engine initialization is reported to TtsInitListener; the engine is released in
        // onDestroy.
        tts = TextToSpeech(this, listener)
        // three dots menu
        val threeDotsMenuBtn = findViewById<ImageView>(R.id.three_dots_menu_btn)
        // The number passed to MainActivityClickListener tells the controls apart: 0 the
        // three-dots menu, 1 the switcher, 2 to 4 the filters, 5 to 8 the action buttons, 9
        // search, and 10 the drawer opener.
        threeDotsMenuBtn.setOnClickListener(MainActivityClickListener(this, 0))
        // view switcher
        viewSwitcherIV = findViewById(R.id.view_switcher)
        viewSwitcherIV.setOnClickListener(MainActivityClickListener(this, 1))
        // filter
        showAllItemsTV = findViewById(R.id.show_all_items_tv)
        showPendingItemsTV = findViewById(R.id.show_pending_items_tv)
        showBoughtItemsTV = findViewById(R.id.show_bought_items_tv)
        showAllItemsTV.setOnClickListener(MainActivityClickListener(this, 2))
        showPendingItemsTV.setOnClickListener(MainActivityClickListener(this, 3))
        showBoughtItemsTV.setOnClickListener(MainActivityClickListener(this, 4))
        // search bar
        searchView = findViewById(R.id.search_menu_items_search_view)
        val searchBtn = findViewById<ImageView>(R.id.main_activity_search_iv)
        searchBtn.setOnClickListener(MainActivityClickListener(this, 9))
        searchView.setOnQueryTextListener(SearchQueryListener(this))
        // action buttons
        addItemBtn = findViewById(R.id.add_item_activity_btn)
        editItemBtn = findViewById(R.id.edit_item_activity_btn)
        favItemBtn = findViewById(R.id.fav_item_activity_btn)
        delItemBtn = findViewById(R.id.delete_item_activity_btn)
        addItemBtn.setOnClickListener(MainActivityClickListener(this, 5))
        editItemBtn.setOnClickListener(MainActivityClickListener(this, 6))
        favItemBtn.setOnClickListener(MainActivityClickListener(this, 7))
        delItemBtn.setOnClickListener(MainActivityClickListener(this, 8))
    }

    /**
     * Inflates the three-dots menu anchored to the tapped view. Its items go to
     * MainMenuItemListener with mode 0, while the drawer uses mode 1.
     */
    fun openThreeDotsMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.three_dots_menu, popupMenu.menu)
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener(MainMenuItemListener(this, 0))
    }

    /**
     * Reveals or hides the edit, favourite and delete buttons with their slide animations. It also
     * rotates the add button 45 degrees while they are shown and back to 0 when they are hidden.
     */
    fun showItemActions(show: Boolean) {
        if (show) {
            editItemBtn.visibility = View.VISIBLE
            favItemBtn.visibility = View.VISIBLE
            delItemBtn.visibility = View.VISIBLE
            addItemBtn.rotation = 45f
            editItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.bottom_to_up_anim
                )
            )
            favItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.fav_item_right_to_left_anim
                )
            )
            delItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.del_item_left_to_right_anim
                )
            )
        } else {
            editItemBtn.visibility = View.INVISIBLE
            favItemBtn.visibility = View.INVISIBLE
            delItemBtn.visibility = View.INVISIBLE
            addItemBtn.rotation = 0f
            editItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.up_to_bottom_anim
                )
            )
            favItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.fav_item_left_to_right_anim
                )
            )
            delItemBtn.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.del_item_right_to_left_anim
                )
            )
        }
    }

    /**
     * Does nothing when the filter is already active. Otherwise it resets all three chips to the
     * outlined style, highlights the chosen one and loads the matching data: 0 loads everything, 1
     * loads status 0 and 2 loads status 1. Any other value resets the chips and records the filter
     * without loading.
     */
    fun applyFilter(filter: Int) {
        if (filter == currentFilter) {
            return
        }
        showAllItemsTV.background = resources.getDrawable(R.drawable.empty_rounded_button)
        showBoughtItemsTV.background = resources.getDrawable(R.drawable.empty_rounded_button)
        showPendingItemsTV.background = resources.getDrawable(R.drawable.empty_rounded_button)
        showAllItemsTV.setTextColor(resources.getColor(R.color.text_color_dark))
        showBoughtItemsTV.setTextColor(resources.getColor(R.color.text_color_dark))
        showPendingItemsTV.setTextColor(resources.getColor(R.color.text_color_dark))
        when (filter) {
            0 -> {
                showAllItemsTV.setTextColor(resources.getColor(R.color.white))
                showAllItemsTV.background = resources.getDrawable(R.drawable.filled_rounded_button)
                loadItems()
            }
            1 -> {
                showPendingItemsTV.background = resources.getDrawable(R.drawable.filled_rounded_button)
                showPendingItemsTV.setTextColor(resources.getColor(R.color.white))
                loadItemsByStatus(0)
            }
            2 -> {
                showBoughtItemsTV.background = resources.getDrawable(R.drawable.filled_rounded_button)
                showBoughtItemsTV.setTextColor(resources.getColor(R.color.white))
                loadItemsByStatus(1)
            }
            else -> {
            }
        }
        // The filter is stored only after the load, so a repeated tap on the same chip skips the
        // reload.
        currentFilter = filter
    }

    /**
     * Maps the stored country code to a currency symbol, rebuilding the table on each call. The
     * code comes from the countryNameCode preference, defaulting to "IN". An unknown code, such as
     * "XX", yields "$", while "JP" yields "¥".
     */
    fun currencySymbol(): String {
        val currencyCodes = HashMap<String, String>()
        currencyCodes["AL"] = "Lek"
        currencyCodes["AF"] = "؋"
        currencyCodes["AR"] = "$"
        currencyCodes["AW"] = "ƒ"
        currencyCodes["AU"] = "$"
        currencyCodes["AZ"] = "₼"
        currencyCodes["BS"] = "$"
        currencyCodes["BB"] = "$"
        currencyCodes["BY"] = "p."
        currencyCodes["BZ"] = "BZ$"
        currencyCodes["BM"] = "$"
        currencyCodes["BO"] = "\$b"
        currencyCodes["BA"] = "KM"
        currencyCodes["BW"] = "P"
        currencyCodes["BG"] = "лв"
        currencyCodes["BR"] = "R$"
        currencyCodes["BN"] = "$"
        currencyCodes["KH"] = "៛"
        currencyCodes["CA"] = "$"
        currencyCodes["KY"] = "$"
        currencyCodes["CL"] = "$"
        currencyCodes["CN"] = "¥"
        currencyCodes["CO"] = "$"
        currencyCodes["CR"] = "₡"
        currencyCodes["HR"] = "kn"
        currencyCodes["CU"] = "₱"
        currencyCodes["CZ"] = "Kč"
        currencyCodes["DK"] = "kr"
        currencyCodes["DO"] = "RD$"
        currencyCodes["EG"] = "£"
        currencyCodes["SV"] = "$"
        currencyCodes["EE"] = "kr"
        currencyCodes["EU"] = "€"
        currencyCodes["FK"] = "£"
        currencyCodes["FJ"] = "$"
        currencyCodes["GE"] = "₾"
        currencyCodes["GH"] = "¢"
        currencyCodes["GI"] = "£"
        currencyCodes["GT"] = "Q"
        currencyCodes["GG"] = "£"
        currencyCodes["GY"] = "$"
        currencyCodes["HN"] = "L"
        currencyCodes["HK"] = "$"
        currencyCodes["HU"] = "Ft"
        currencyCodes["IS"] = "kr"
        currencyCodes["IN"] = "₹"
        currencyCodes["ID"] = "Rp"
        currencyCodes["IR"] = "﷼"
        currencyCodes["IM"] = "£"
        currencyCodes["IL"] = "₪"
        currencyCodes["JM"] = "J$"
        currencyCodes["JP"] = "¥"
        currencyCodes["JE"] = "£"
        currencyCodes["KZ"] = "лв"
        currencyCodes["KP"] = "₩"
        currencyCodes["KR"] = "₩"
        currencyCodes["KG"] = "лв"
        currencyCodes["LA"] = "₭"
        currencyCodes["LV"] = "Ls"
        currencyCodes["LB"] = "£"
        currencyCodes["LR"] = "$"
        currencyCodes["LT"] = "Lt"
        currencyCodes["MK"] = "ден"
        currencyCodes["MY"] = "RM"
        currencyCodes["MU"] = "₨"
        currencyCodes["MX"] = "$"
        currencyCodes["MN"] = "₮"
        currencyCodes["MZ"] = "MT"
        currencyCodes["NA"] = "$"
        currencyCodes["NP"] = "₨"
        currencyCodes["AN"] = "ƒ"
        currencyCodes["NZ"] = "$"
        currencyCodes["NI"] = "C$"
        currencyCodes["NG"] = "₦"
        currencyCodes["NO"] = "kr"
        currencyCodes["OM"] = "﷼"
        currencyCodes["PK"] = "₨"
        currencyCodes["PA"] = "B/."
        currencyCodes["PY"] = "Gs"
        currencyCodes["PE"] = "S/."
        currencyCodes["PH"] = "₱"
        currencyCodes["PL"] = "zł"
        currencyCodes["QA"] = "﷼"
        currencyCodes["RO"] = "lei"
        currencyCodes["RU"] = "₽"
        currencyCodes["SH"] = "£"
        currencyCodes["SA"] = "﷼"
        currencyCodes["RS"] = "Дин."
        currencyCodes["SC"] = "₨"
        currencyCodes["SG"] = "$"
        currencyCodes["SB"] = "$"
        currencyCodes["SO"] = "S"
        currencyCodes["ZA"] = "R"
        currencyCodes["LK"] = "₨"
        currencyCodes["SE"] = "kr"
        currencyCodes["CH"] = "CHF"
        currencyCodes["SR"] = "$"
        currencyCodes["SY"] = "£"
        currencyCodes["TW"] = "NT$"
        currencyCodes["TH"] = "฿"
        currencyCodes["TT"] = "TT$"
        currencyCodes["TR"] = "₺"
        currencyCodes["TV"] = "$"
        currencyCodes["UA"] = "₴"
        currencyCodes["GB"] = "£"
        currencyCodes["US"] = "$"
        currencyCodes["UY"] = "\$U"
        currencyCodes["UZ"] = "лв"
        currencyCodes["VE"] = "Bs"
        currencyCodes["VN"] = "₫"
        currencyCodes["YE"] = "﷼"
        currencyCodes["ZW"] = "Z$"
        // get user country code to set currency
        val currencyCode = sharedPref.getString("countryNameCode", "IN")
        // A null preference value fails containsKey, so it also falls through to "$".
        if (currencyCodes.containsKey(currencyCode)) {
            return currencyCodes[currencyCode]!!
        }
        return "$"
    }

    /**
     * Builds a short date such as "5 Jan" from the device calendar in the default time zone. The
     * day is not zero-padded, and the month names are fixed English strings whatever the locale.
     */
    fun todayDate(): String {
        val mCalendar = Calendar.getInstance()
        val day = mCalendar[Calendar.DATE]
        val month = mCalendar[Calendar.MONTH]
        val monthNames = arrayOf(
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"
        )
        // Calendar.MONTH is zero-based, so January (0) indexes "Jan" directly.
        return "$day ${monthNames[month]}"
    }

    /**
     * Closes the drawer and, after 50 ms, runs LinkOpenRunnable with an intent for
     * LinkOpenerActivity that carries linkTag as an extra.
     */
    fun openLink(linkTag: String) {
        drawerLayout.closeDrawer(GravityCompat.START)
        val linkOpenerActivityIntent = Intent(this, LinkOpenerActivity::class.java)
        linkOpenerActivityIntent.putExtra("linkTag", linkTag)
        Handler().postDelayed(
            LinkOpenRunnable(this, linkOpenerActivityIntent), 50
        )
    }

    /**
     * Records which row was selected and reveals the action buttons for it.
     */
    override fun onItemSelected(position: Int) {
        selectedIndex = position
        showItemActions(true)
    }

    /**
     * Adds itemsDiff to the to-buy counter and refreshes the header. A -1 is ignored when the
     * counter is already 0, so this path never drives it below zero; 0 with -1 stays 0, and 2 with
     * +1 becomes 3.
     */
    override fun onItemRemoved(itemsDiff: Int) {
        if (totalToBuy == 0 && itemsDiff == -1)
            return
        totalToBuy += itemsDiff
        val totalItemsTv: TextView = findViewById(R.id.total_item_tv)
        totalItemsTv.text = getString(R.string.default_you_have_to_buy_items).replace("NUM", totalToBuy.toString())
    }

    /**
     * A successful add-item result with a non-zero totalItemsAdded shows a count snackbar, reloads
     * everything and scrolls to the last row. An add-item result with a zero count returns with no
     * change. Every other result, including a cancelled add-item result, refreshes the drawer's
     * call item from preferences.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == addItemRequestCode && resultCode == RESULT_OK && data != null) {
            if (data.getIntExtra("totalItemsAdded", 0) != 0) {
                val snackBar = Snackbar
                    .make(
                        findViewById(R.id.drawer_layout),
                        "${data.getIntExtra("totalItemsAdded", 0)} new items are added", Snackbar.LENGTH_LONG
                    )
                snackBar.setAction(getString(R.string.ok)) { }
                snackBar.setActionTextColor(resources.getColor(R.color.green_color_1))
                snackBar.show()
                loadItems()
                // After a full reload the new rows are at the end of items, so the last index is
                // scrolled into view.
                recyclerView.scrollToPosition(items.size - 1)
            }
            return
        }
        // refresh the call item name from the saved contact
        val menu = navView.menu
        val callUserMI = menu.findItem(R.id.nav_call)
        // Only the first space-separated word is shown, capitalized: "grocery store" becomes
        // "Grocery". An empty name splits to one empty string, so index 0 exists and the title is
        // just the call label.
        contactName =
            sharedPref.getString("contact_name", "").toString().split(" ")[0].capitalize(Locale.ROOT)
        contactNumber = sharedPref.getString("contact_number", "").toString()
        callUserMI.title = "${getString(R.string.call)} $contactName"
    }

    /**
     * Releases the speech engine and dismisses the progress dialog before the superclass tears
     * down the activity.
     */
    override fun onDestroy() {
        tts.shutdown()
        authProgressDialog.dismiss()
        super.onDestroy()
    }
}
