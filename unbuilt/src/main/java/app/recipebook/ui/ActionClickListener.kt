// The part of src/main/java/app/recipebook/ui/ActionClickListener.kt kept out of the build: its branch for CrossTextAdapter, RemoveCrossTextListener and KeepCrossTextListener, another version's classes that exist nowhere.
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.view.ContextThemeWrapper

            else -> clickRecipe(target as CrossTextAdapter, position)

    /**
     * Toggles a name in the crosstext table. If dbHelper already counts the name, a dialog asks
     * whether to remove it; otherwise the name is inserted straight away and the list is redrawn.
     */
    private fun clickRecipe(adapter: CrossTextAdapter, position: Int) {
        val s = adapter.items[position].name.toString()
        val exists = adapter.dbHelper.getCount(s)

        if (exists != 0) {
            val context = adapter.context

            // The light overlay is used only when the stored theme is ExtraLightTheme; a missing
            // theme preference defaults to AppTheme and so gets the DayNight overlay.
            val themeToUse =
                if (context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getInt("theme", R.style.AppTheme) == R.style.ExtraLightTheme
                )
                    R.style.ThemeOverlay_AppCompat_Light
                else
                    R.style.ThemeOverlay_AppCompat_DayNight

            val builder =
                AlertDialog.Builder(ContextThemeWrapper(context, themeToUse))
            builder.setTitle(context.getString(R.string.cbs_gridsearch_dualsearch_removesub))
            // Removing or keeping the name is left to the two dialog listeners, each of which
            // receives the adapter and the name.
            builder.setPositiveButton(R.string.done_btn, RemoveCrossTextListener(adapter, s))
            builder.setNegativeButton(R.string.dialog_cancel, KeepCrossTextListener(adapter, s))
            builder.show()

        } else {
            val db = adapter.dbHelper.writableDatabase
            val values = ContentValues()
            values.put("name", s)
            db.insert("crosstext", null, values)

            // The database is closed after the single insert, and notifyDataSetChanged redraws
            // every row because the changed position is not tracked.
            db.close()
            adapter.notifyDataSetChanged()

        }
    }
