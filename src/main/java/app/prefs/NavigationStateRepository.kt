package app.prefs

import android.content.Context

/**
 * Keeps the index of the bottom-navigation tab last selected in MainActivity, so the app opens on
 * it again. -1 while none is stored.
 */
class NavigationStateRepository(context: Context) {

    private val preferences = context.getSharedPreferences("navigation_state", Context.MODE_PRIVATE)

    fun saveTabIndex(index: Int) {
        preferences.edit().putInt(KEY_TAB_INDEX, index).apply()
    }

    fun currentTabIndex(): Int = preferences.getInt(KEY_TAB_INDEX, -1)

    private companion object {
        const val KEY_TAB_INDEX = "tab_index"
    }
}
