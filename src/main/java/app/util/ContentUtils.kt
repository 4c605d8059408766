/*
 * Decodes HTML entities, numeric character references, bare unicode-escape remnants such as
 * "u0026" and variant spellings of <br> in text from the server, and builds the storage base URL
 * from ConfigStore. Both functions sit in the companion and are marked @JvmStatic, so Java callers
 * reach them as static methods. The class holds no fields. unescapeHtml is a fixed chain of regex
 * replacements applied one after another, so the order of the chain decides the result.
 */
package app.util

import app.recipebook.config.ConfigStore

/**
 * The app's HTML unescaper for server text and the storage base URL. The library internals that
 * shared a file with them lie in unbuilt/ (app/util/ObfuscatedSupport.kt).
 */
class ContentUtils {

    /**
     * The companion has no fields; each function works only from its argument or from a
     * ConfigStore lookup.
     */
    companion object {

        /**
         * The whole string is scanned once per replacement, about a hundred passes for each call.
         * Only the spellings listed match: "&Quot;" or "&#x26;" stays as it is. Later steps act on
         * what earlier steps produced, but earlier steps do not see later output. "&amp;#36;"
         * becomes "&#36;" at the "&amp;" step and then "$". "&#38;lt;" becomes "&lt;" at the
         * "&#38;" step, which comes after the "&lt;" step, so it ends as "&lt;". The "$"
         * replacement goes through Regex.escapeReplacement because a bare "$" in a replacement
         * string starts a group reference. Empty input returns empty.
         */
        @JvmStatic
        fun unescapeHtml(contentstring: String): String {
            // Replacements run in order, so "&amp;" is decoded before "&lt;" and friends, and
            // "&amp;lt;" ends as "<". Each pattern is compiled as a regex.
            return contentstring.replace("&quot;".toRegex(), "\"")
                .replace("& quot;".toRegex(), "\"")
                .replace("&QUOT;".toRegex(), "\"")
                .replace("& QUOT;".toRegex(), "\"")
                .replace("&amp;".toRegex(), "&")
                .replace("&AMP;".toRegex(), "&")
                .replace("&lt;".toRegex(), "<")
                .replace("&LT;".toRegex(), "<")
                .replace("&gt;".toRegex(), ">")
                .replace("&GT;".toRegex(), ">")
                .replace("&reg;".toRegex(), "®")
                .replace("&REG;".toRegex(), "®")
                .replace("&deg;".toRegex(), "°")
                .replace("&DEG;".toRegex(), "°")
                .replace("&ordm;".toRegex(), "°")
                .replace("&ORDM;".toRegex(), "°")
                .replace("&eacute;".toRegex(), "é")
                .replace("&Eacute;".toRegex(), "É")
                .replace("&acirc;".toRegex(), "â")
                .replace("&Acirc;".toRegex(), "Â")
                .replace("&ACIRC;".toRegex(), "Â")
                .replace("&frac12;".toRegex(), "½")
                .replace("&FRAC12;".toRegex(), "½")
                .replace("&frac13;".toRegex(), "⅓")
                .replace("&FRAC13;".toRegex(), "⅓")
                .replace("&frac14;".toRegex(), "¼")
                .replace("&FRAC14;".toRegex(), "¼")
                .replace("&frac23;".toRegex(), "⅔")
                .replace("&FRAC23;".toRegex(), "⅔")
                .replace("&frac34;".toRegex(), "¾")
                .replace("&FRAC34;".toRegex(), "¾")
                .replace("&#32;".toRegex(), " ")
                .replace("&#33;".toRegex(), "!")
                .replace("&#34;".toRegex(), "\"")
                .replace("&#35;".toRegex(), "#")
                .replace("&#36;".toRegex(), Regex.escapeReplacement("$"))
                .replace("&#37;".toRegex(), "%")
                .replace("&#38;".toRegex(), "&")
                .replace("&#39;".toRegex(), "'")
                .replace("&#40;".toRegex(), "(")
                .replace("&#41;".toRegex(), ")")
                .replace("&#42;".toRegex(), "*")
                .replace("&#43;".toRegex(), "+")
                .replace("&#44;".toRegex(), ",")
                .replace("&#45;".toRegex(), "-")
                .replace("&#46;".toRegex(), ".")
                .replace("&#47;".toRegex(), "/")
                .replace("&#48;".toRegex(), "0")
                .replace("&#49;".toRegex(), "1")
                .replace("&#50;".toRegex(), "2")
                .replace("&#51;".toRegex(), "3")
                .replace("&#52;".toRegex(), "4")
                .replace("&#53;".toRegex(), "5")
                .replace("&#54;".toRegex(), "6")
                .replace("&#55;".toRegex(), "7")
                .replace("&#56;".toRegex(), "8")
                .replace("&#57;".toRegex(), "9")
                .replace("&#58;".toRegex(), ":")
                .replace("&#59;".toRegex(), ";")
                .replace("&#60;".toRegex(), "<")
                .replace("&#61;".toRegex(), "=")
                .replace("&#62;".toRegex(), ">")
                .replace("&#63;".toRegex(), "?")
                .replace("&#64;".toRegex(), "@")
                .replace("&#174;".toRegex(), "®")
                .replace("&#176;".toRegex(), "°")
                .replace("&#188;".toRegex(), "¼")
                .replace("&#189;".toRegex(), "½")
                .replace("&#190;".toRegex(), "¾")
                .replace("&#xbc;".toRegex(), "¼") // Hexadecimal
                .replace("&#XBC;".toRegex(), "¼") // Hexadecimal
                .replace("&#xbd;".toRegex(), "½") // Hexadecimal
                .replace("&#XBD;".toRegex(), "½") // Hexadecimal
                .replace("&#xbe;".toRegex(), "¾") // Hexadecimal
                .replace("&#XBE;".toRegex(), "¾") // Hexadecimal
                .replace("&#8531;".toRegex(), "⅓")
                .replace("&#8532;".toRegex(), "⅔")
                .replace("&#xBA;".toRegex(), "°") // Hexadecimal
                .replace("&#xb0;".toRegex(), "°") // Hexadecimal
                .replace("&#xB0;".toRegex(), "°") // Hexadecimal
                .replace("u0026".toRegex(), "&")
                .replace("u0027".toRegex(), "'")
                .replace("u00bc".toRegex(), "1/4")
                .replace("u00be".toRegex(), "3/4")
                .replace("u00bd".toRegex(), "1/2")
                .replace("u2154".toRegex(), "2/3")
                .replace("u2153".toRegex(), "1/3")
                .replace("u2022".toRegex(), "•")
                .replace("u00ae".toRegex(), "®")
                .replace("u2013".toRegex(), "-")
                .replace("u00e9".toRegex(), "é")
                .replace("u00e8".toRegex(), "è")
                .replace("u2013".toRegex(), "-")
                .replace("u2013".toRegex(), "-")
                .replace("<br >".toRegex(), "<br>")
                .replace("< br>".toRegex(), "<br>")
                .replace("<BR>".toRegex(), "<br>")
                .replace("<BR >".toRegex(), "<br>")
                .replace("< BR>".toRegex(), "<br>")
        }

        /**
         * Appends "/assets/" to the "storage_base_url" value from ConfigStore, with the second
         * argument as the fallback. The lookup runs on every call, since the body is an expression
         * and nothing is cached.
         */
        @JvmStatic
        fun getStorageBaseUrl(): String =
            ConfigStore.getString("storage_base_url", "https://storage.example") + "/assets/"
    }
}
