/*
 * Stores shopping-list items and name suggestions in a local SQLite database with three tables:
 * items, fav_items and item_suggestion. insertItem and insertSuggestion first look for a row whose
 * lower-cased name equals the lower-cased input, and they skip the insert when one is found, so
 * "Milk" and "milk" count as the same entry. Items are keyed by the AUTOINCREMENT id that
 * insertItem writes back into the ShopItem, and updateItem and deleteItem match rows on that id.
 * deleteAllItems and deleteItem catch any exception and show a Toast instead of throwing.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.Toast
import app.model.ShopItem
import java.util.Locale

/**
 * The version number 3 passed here is what makes SQLiteOpenHelper call onUpgrade when a database
 * file with a lower version is opened.
 */
class ShopListDbHelper(val context: Context) : SQLiteOpenHelper(context, "ShopListDB", null, 3) {

    /**
     * Returns false only when a row with the same name, ignoring case, already exists; otherwise
     * it inserts and returns true. For example, with "Bread" stored, inserting "BREAD" finds one
     * row and returns false without writing anything.
     */
    fun insertItem(item: ShopItem): Boolean {
        val db = writableDatabase
        var selectQuery = StringBuilder()
        selectQuery.append("SELECT * FROM  items WHERE LOWER(item_name)=?")
        val cursor: Cursor =
            db.rawQuery(selectQuery.toString(), arrayOf(item.name.lowercase(Locale.ROOT)))
        if (cursor.count > 0) {
            cursor.close()
            return false
        }
        cursor.close()
        val values = ContentValues().apply {
            put("item_name", item.name)
            put("store_location", item.storeLocation)
            put("item_quantity", item.quantity)
            put("item_price", item.price)
            put("item_bought_status", item.status)
            put("item_added_date", item.addedDate)
            put("item_image_uri", item.imageUri)
        }

        val newRowId = db?.insert("items", null, values)
        // insert returns the new rowid, or -1 when the insert fails, and that value is copied into
        // item.id in either case.
        newRowId?.let { item.id = it.toInt() }

        if (newRowId == -1L) {
            Toast.makeText(context, "Failed to Insert Item", Toast.LENGTH_SHORT).show()
        }

        return true

    }

    fun updateItem(item: ShopItem) {
        val db = writableDatabase

        val values = ContentValues().apply {
            put("item_name", item.name)
            put("store_location", item.storeLocation)
            put("item_quantity", item.quantity)
            put("item_price", item.price)
            put("item_bought_status", item.status)
            put("item_added_date", item.addedDate)
            put("item_image_uri", item.imageUri)
        }

        val selection = "id = ?"
        // The array holds one argument, the item's id as text, which is bound to the single ? in
        // selection.
        val selectionArgs = Array(1) { "" }
        for (i in selectionArgs.indices) {
            selectionArgs[i] = item.id.toString()
        }
        db.update("items", values, selection, selectionArgs)
        // Each caller makes a helper for this one update, so its connection is closed here.
        close()
    }

    /**
     * A null where clause deletes every row of items; fav_items and item_suggestion keep their
     * rows.
     */
    fun deleteAllItems() {
        try {
            val db = writableDatabase
            db.delete("items", null, null)
        } catch (e: Exception) {
            Toast.makeText(context, "Unable to delete the records", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Adds a name to item_suggestion unless a case-insensitive match is already there, so each
     * name is stored at most once. Unlike insertItem it returns nothing, so callers cannot tell a
     * skipped duplicate from a new row.
     */
    fun insertSuggestion(item: String) {
        val db = readableDatabase
        var selectQuery = StringBuilder()
        selectQuery.append("SELECT * FROM  item_suggestion WHERE  LOWER(item_name)=?")
        val cursor: Cursor =
            db.rawQuery(selectQuery.toString(), arrayOf(item.lowercase(Locale.ROOT)))
        if (cursor.count > 0) {
            cursor.close()
            return
        }
        cursor.close()
        val values = ContentValues().apply {
            put("item_name", item)
        }
        val newRowId = db?.insert("item_suggestion", null, values)
        if (newRowId == -1L) {
            Toast.makeText(context, "Item Not Added to Suggestion", Toast.LENGTH_SHORT).show()
        }
    }

    fun deleteItem(id: Int) {
        try {
            val db = writableDatabase
            val selection = "id = ?"
            val selectionArgs = Array(1) { "" }
            for (i in selectionArgs.indices) {
                selectionArgs[i] = id.toString()
            }
            db.delete("items", selection, selectionArgs)
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to Delete Item\n$e", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs when the database file is first created. fav_items has no bought-status or date
     * columns, and item_suggestion has only a name column and no key.
     */
    override fun onCreate(p0: SQLiteDatabase?) {
        val SQL_CREATE_ENTRIES = "CREATE TABLE items (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "item_name VARCHAR(256), " +
                "store_location VARCHAR(256), " +
                "item_quantity VARCHAR(256), " +
                "item_price REAL, " +
                "item_bought_status INTEGER, " +
                "item_added_date VARCHAR(256), " +
                "item_image_uri VARCHAR(256));"

        val SQL_CREATE_ENTRIES_1 = "CREATE TABLE fav_items (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "item_name VARCHAR(256), " +
                "store_location VARCHAR(256), " +
                "item_quantity VARCHAR(256)," +
                "item_price REAL," +
                "item_image_uri VARCHAR(256));"

        val SQL_CREATE_TABLE_SUGGESTION =
            "CREATE TABLE item_suggestion (" +
                    "item_name VARCHAR(256));"

        p0?.execSQL(SQL_CREATE_ENTRIES)
        p0?.execSQL(SQL_CREATE_ENTRIES_1)
        p0?.execSQL(SQL_CREATE_TABLE_SUGGESTION)
    }

    /**
     * Drops all three tables and recreates them empty, so any version change discards every stored
     * item, favourite and suggestion. The old and new version numbers, p1 and p2, are not
     * consulted.
     */
    override fun onUpgrade(p0: SQLiteDatabase?, p1: Int, p2: Int) {
        val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS items"
        val SQL_DELETE_ENTRIES_FAV = "DROP TABLE IF EXISTS fav_items"
        val SQL_DELETE_TABLE_SUGGESTION = "DROP TABLE IF EXISTS item_suggestion"


        p0?.execSQL(SQL_DELETE_ENTRIES)
        p0?.execSQL(SQL_DELETE_ENTRIES_FAV)
        p0?.execSQL(SQL_DELETE_TABLE_SUGGESTION)
        onCreate(p0)
    }
}
