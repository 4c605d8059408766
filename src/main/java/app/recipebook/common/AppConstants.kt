package app.recipebook.common

/**
 * Fixed names the app gives to what it prints: a print job is named prefix_<millis>.pdf.
 */
object AppConstants {
    const val printJobPrefix = "IndianRecipes"
    const val pdfNamePrefix = "IndianRecipes"
}
