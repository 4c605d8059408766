/*
 * Wraps the app's SQLite file at schema version 5, which holds favourite recipes, per-recipe
 * shopping lists, cached responses keyed by URL, bookmarked stories, past searches and crosstext
 * names. Every method opens writableDatabase for itself and runs one statement. The seven COUNT
 * queries close only their cursor, while every other method also closes the database. Rows come
 * back as ShoppingEntry, SearchSuggestion, FavoriteItem, ShoppingList and StoryItem objects filled
 * column by column, so each SELECT's column order must match what it feeds.
 */
package app.recipebook.ui

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.util.ArrayList

class RecipeDatabase(context: Context?) : SQLiteOpenHelper(context, "recipebase", null, 5) {
    override fun onCreate(db: SQLiteDatabase) {
        // recipe.id has no key or UNIQUE constraint, so inserting an id twice stores two rows;
        // countRecipes then returns 2 and deleteRecipe removes both.
        db.execSQL("CREATE TABLE IF NOT EXISTS recipe(id INTEGER,name TEXT,imageurl TEXT,duration TEXT,ingrediants TEXT,directions TEXT,servings TEXT,calory TEXT,nutfacts TEXT)")
        // sid is INTEGER PRIMARY KEY, so SQLite assigns it on insert and it grows with insertion
        // order; id here is TEXT, unlike recipe.id.
        db.execSQL("CREATE TABLE IF NOT EXISTS shoppinglist(sid INTEGER PRIMARY KEY,id TEXT,name TEXT,ingrediant TEXT )")
        // url has no key: cacheResponse on a stored url adds a second row, while
        // updateCachedResponse rewrites every row with that url.
        db.execSQL("CREATE TABLE IF NOT EXISTS offlinestore(url TEXT,response TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS kitchenstories(id INTEGER PRIMARY KEY,storyurl TEXT,storyimgurl TEXT," + "auther TEXT,autherimg TEXT,storytitle TEXT,storydesc TEXT" + " )")
        // UNIQUE on searchtext makes addSearch with an existing text fail inside insert, which
        // returns -1 rather than throwing, so the older row and its id stay.
        db.execSQL("CREATE TABLE IF NOT EXISTS searches(id INTEGER PRIMARY KEY,searchtext TEXT UNIQUE)")
        db.execSQL("CREATE TABLE IF NOT EXISTS crosstext(id INTEGER PRIMARY KEY,name TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Rerunning the IF NOT EXISTS statements only adds tables that are missing; existing
        // tables keep their columns and rows, so a changed column list in onCreate never reaches
        // an installed database.
        onCreate(db)
    }

    fun insertRecipe(
        id: Int, recipename: String, imageurl: String, duration: String, ingredient: String,
        directions: String, servings: String, calory: String, nutriinfo: String
    ) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("id", id)
        values.put("name", recipename)
        values.put("imageurl", imageurl)
        values.put("duration", duration)
        values.put("ingrediants", ingredient)
        values.put("directions", directions)
        values.put("servings", servings)
        values.put("calory", calory)
        values.put("nutfacts", nutriinfo)
        db.insert("recipe", null, values)
        db.close()
    }

    fun insertShoppingItem(id: String, recipename: String, ingredient: String) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("id", id)
        values.put("name", recipename)
        values.put("ingrediant", ingredient)
        db.insert("shoppinglist", null, values)
        db.close()
    }

    fun deleteRecipe(id: Int) {
        val sqLiteDatabase = writableDatabase
        sqLiteDatabase.delete("recipe", "id = ?", arrayOf(id.toString()))
        sqLiteDatabase.close()
    }

    @SuppressLint("Range")
    fun getShoppingItems(id: String): ArrayList<ShoppingEntry> {
        val db = writableDatabase
        // id is matched as text, so '7' and '07' are different lists.
        val cursor = db.rawQuery("SELECT sid,ingrediant FROM shoppinglist WHERE id= ?", arrayOf(id))
        val detList = ArrayList<ShoppingEntry>()
        if (cursor.moveToFirst()) {
            do {
                cursor.getString(0).toInt()
                val item = cursor.getString(1)
                val listItem = ShoppingEntry()
                // Each ShoppingEntry gets only its ingredient; rows come in whatever order SQLite
                // returns them, as there is no ORDER BY.
                listItem.ingredient = item
                detList.add(listItem)
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return detList
    }

    @SuppressLint("Range")
    fun getCachedResponse(url: String): String {
        val db = writableDatabase
        val cursor = db.rawQuery("SELECT response FROM offlinestore WHERE url= ?", arrayOf(url))
        // With no row for url, moveToFirst returns false and getString throws, so isResponseCached
        // should report a non-zero count first; with duplicate rows the first one returned wins.
        cursor.moveToFirst()
        val data = cursor.getString(0)
        cursor.close()
        db.close()
        return data
    }

    fun cacheResponse(url: String, response: String?) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("url", url)
        values.put("response", response)
        db.insert("offlinestore", null, values)
        db.close()
    }

    fun updateCachedResponse(url: String, response: String?) {
        val db = writableDatabase
        // bound argument, so the url is matched as stored
        val args = arrayOf(url)
        val newVal = ContentValues()
        newVal.put("response", response)
        // Touches only rows that already exist: for a url never passed to cacheResponse, update
        // changes 0 rows and nothing is stored.
        db.update("offlinestore", newVal, "url = ?", args)
        db.close()
    }

    /**
     * Returns the row count, not a flag: 0 means not cached, and duplicates from cacheResponse
     * give more than 1.
     */
    fun isResponseCached(url: String): Int {
        val db = writableDatabase
        val cursor = db.rawQuery("SELECT COUNT (*) FROM offlinestore WHERE url= ?", arrayOf(url))
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    fun countShoppingItem(id: String, item: String): Int {
        val db = writableDatabase
        val cursor = db.rawQuery(
            "SELECT COUNT (*) FROM shoppinglist WHERE id= ? AND ingrediant= ?",
            arrayOf(id, item)
        )
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    fun countRecipes(id: Int): Int {
        val db = writableDatabase
        // id is an Int, so inlining it yields a numeric literal such as 42 or -3 in the SQL.
        val cursor = db.rawQuery("SELECT COUNT (*) FROM recipe WHERE id = $id", null)
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    fun countCrossText(text: String): Int {
        val db = writableDatabase
        val cursor = db.rawQuery("SELECT COUNT (*) FROM crosstext WHERE name = ?", arrayOf(text))
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    @SuppressLint("Range")
    fun getSearchSuggestions(newText: String): ArrayList<SearchSuggestion> {
        val db = writableDatabase
        val sb = StringBuilder()
        var args: Array<String>? = null
        // Empty input lists the five newest searches by descending id. Otherwise the input is a
        // prefix: 'pa' binds 'pa%' and returns up to five matches alphabetically. LIKE ignores
        // ASCII case in SQLite, and any % or _ in the input act as wildcards.
        if (newText == "") {
            sb.append("SELECT searchtext FROM searches ORDER BY id DESC LIMIT 0,5")
        } else {
            sb.append("SELECT searchtext FROM searches WHERE searchtext LIKE ?")
            sb.append(" ORDER BY searchtext ASC LIMIT 0,5")
            args = arrayOf("$newText%")
        }
        val cursor = db.rawQuery(sb.toString(), args)
        val suggestions = ArrayList<SearchSuggestion>()
        if (cursor.moveToFirst()) {
            do {
                val text = cursor.getString(0)
                val suggestion = SearchSuggestion()
                suggestion.text = text
                suggestions.add(suggestion)
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return suggestions
    }

    /**
     * Computed on every read, so each access runs a new COUNT query.
     */
    val allFavoritesCount: Int
        get() {
            val db = writableDatabase
            val cursor = db.rawQuery("SELECT COUNT (*) FROM recipe", null)
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            cursor.close()
            return count
        }

    val allFavoriteRecipes: ArrayList<FavoriteItem>
        get() {
            val db = writableDatabase
            val cursor = db.rawQuery(
                "SELECT id,name,imageurl,duration,ingrediants,directions,servings,calory,nutfacts FROM recipe",
                null
            )
            val recipes = ArrayList<FavoriteItem>()
            // moveToNext from the initial position also reaches the first row, and simply stops on
            // an empty result.
            while (cursor.moveToNext()) {
                recipes.add(
                    FavoriteItem(
                        cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8)
                    )
                )
            }
            cursor.close()
            db.close()
            return recipes
        }

    /** One entry per stored list: the recipe id and the name it was added under. */
    fun getShoppingLists(): ArrayList<ShoppingList> {
        val db = writableDatabase
        // GROUP BY id returns one row per list, and ORDER BY MIN(sid) sorts lists by their first
        // added item: ids '7','3','7' inserted as sids 1,2,3 give '7' then '3'.
        val cursor = db.rawQuery("SELECT id,name FROM shoppinglist GROUP BY id ORDER BY MIN(sid)", null)
        val titles = ArrayList<ShoppingList>()
        while (cursor.moveToNext()) {
            titles.add(ShoppingList(cursor.getString(0), cursor.getString(1)))
        }
        cursor.close()
        db.close()
        return titles
    }

    fun getSearchCount(text: String): Int {
        val db = writableDatabase
        val cursor = db.rawQuery("SELECT COUNT (*) FROM searches WHERE searchtext = ?", arrayOf(text))
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    fun addSearch(text: String) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("searchtext", text)
        db.insert("searches", null, values)
        db.close()
    }

    /** Empties every table; the tables themselves stay. */
    fun clearTables() {
        val db = writableDatabase
        // This list has to name every table from onCreate; a table added there but not here keeps
        // its rows.
        for (table in arrayOf("recipe", "shoppinglist", "offlinestore", "kitchenstories", "searches", "crosstext")) {
            db.delete(table, null, null)
        }
        db.close()
    }

    fun addVideoBookmark(
        storyurl: String, storyimgurl: String, auther: String, autherimg: String,
        storytitle: String, storydesc: String
    ) {
        val db = writableDatabase
        val values = ContentValues()
        values.put("storyurl", storyurl)
        values.put("storyimgurl", storyimgurl)
        values.put("auther", auther)
        values.put("autherimg", autherimg)
        values.put("storytitle", storytitle)
        values.put("storydesc", storydesc)
        // id is assigned by SQLite and storyurl is not unique, so a repeated bookmark adds another
        // row; deleteVideoBookmark removes every row with that url.
        db.insert("kitchenstories", null, values)
        db.close()
    }

    fun deleteVideoBookmark(storyurl: String) {
        val db = writableDatabase
        db.delete("kitchenstories", "storyurl = ?", arrayOf(storyurl))
        db.close()
    }

    fun getVideoBookmarksCount(storyurl: String): Int {
        val db = writableDatabase
        val cursor = db.rawQuery("SELECT COUNT (*) FROM kitchenstories WHERE storyurl = ?", arrayOf(storyurl))
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()
        return count
    }

    val allVideoBookmarks: ArrayList<StoryItem>
        get() {
            val db = writableDatabase
            // StoryItem receives the columns in this SELECT order, which puts storytitle and
            // storydesc before auther and autherimg, unlike addVideoBookmark's parameters.
            val cursor = db.rawQuery(
                "SELECT storyurl,storyimgurl,storytitle,storydesc,auther,autherimg FROM kitchenstories",
                null
            )
            val videos = ArrayList<StoryItem>()
            while (cursor.moveToNext()) {
                videos.add(
                    StoryItem(
                        cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)
                    )
                )
            }
            cursor.close()
            db.close()
            return videos
        }
}
