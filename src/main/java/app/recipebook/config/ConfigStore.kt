package app.recipebook.config

/**
 * The app's remote settings. Nothing sets them here, so each lookup answers its default.
 */
object ConfigStore {
    @JvmStatic
    fun getString(key: String, default: String): String = default
}
