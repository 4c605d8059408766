/*
 * Checks single values and lists against per-kind rules and provides small string-building and
 * SharedPreferences helpers.
 */
package tasks

import config.ConfigStore

import android.content.SharedPreferences

import validation.ValueValidator
import validation.ListValidator
import readiness.Readiness.ReadyCheck

class ValueChecker(val kind: Int) : ValueValidator, ListValidator, ReadyCheck {
    /**
     * Always reports not ready, whatever the kind.
     */
    override fun isReady(): Boolean = false

    /**
     * Kind 8 needs a non-empty String. Kinds 15 and 20 need a Double from 0.0 to 1.0 inclusive, 16
     * a positive Double and 17 a non-negative Double. Every other kind needs a non-negative Long.
     * A value of another type throws ClassCastException.
     */
    override fun isValid(value: Any): Boolean = when (kind) {
        2 -> value as Long >= 0L
        5 -> value as Long >= 0L
        6 -> value as Long >= 0L
        7 -> value as Long >= 0L
        8 -> (value as String).length >= 1
        9 -> value as Long >= 0L
        11 -> value as Long >= 0L
        13 -> value as Long >= 0L
        14 -> value as Long >= 0L
        15 -> (value as Double) in 0.0..1.0
        16 -> value as Double > 0.0
        17 -> value as Double >= 0.0
        18 -> value as Long >= 0L
        19 -> value as Long >= 0L
        20 -> (value as Double) in 0.0..1.0
        21 -> value as Long >= 0L
        23 -> value as Long >= 0L
        24 -> value as Long >= 0L
        25 -> value as Long >= 0L
        else -> value as Long >= 0L
    }

    /**
     * Every kind gives the same result: true when the list has at least one element, so an empty
     * list fails.
     */
    override fun isNonEmpty(list: List<*>): Boolean = when (kind) {
        3 -> list.size >= 1
        4 -> list.size >= 1
        10 -> list.size >= 1
        12 -> list.size >= 1
        22 -> list.size >= 1
        else -> list.size >= 1
    }

    companion object {
        fun concatParts(prefix: String, count: Int, middle: String, index: Int, suffix: String): String {
            // For example, ("a", 2, "b", 3, "c") gives "a2b3c".
            return java.lang.StringBuilder(prefix).append(count).append(middle).append(index).append(suffix).toString()
        }

        fun appendLong(value: Long, text: String): String {
            // The text comes first, so appendLong(5, "x") gives "x5".
            return java.lang.StringBuilder(text).append(value).toString()
        }

        fun putIntAndCommit(editor: SharedPreferences.Editor, key: String, value: Int) {
            editor.putInt(key, value)
            // ConfigStore.beforeCommit runs after the value is staged and before the synchronous
            // commit, whose result is ignored.
            ConfigStore.beforeCommit()
            editor.commit()
        }
    }
}
