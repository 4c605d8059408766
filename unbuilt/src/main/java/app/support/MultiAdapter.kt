/*
 * Adapts a single class to several small callback interfaces: rule checks, a JSON parser, a
 * view-holder factory, a component creator and an animation notifier. The mode value matters only
 * to isNonEmpty and isValid, where it picks the check to run. The companion holds two static
 * helpers for maps and shared preferences.
 */
package app.support

import android.content.SharedPreferences
import android.util.JsonReader
import android.view.ViewGroup
import com.google.firebase.datatransport.TransportRegistrar
import components.ComponentCreator
import components.ComponentLookup
import config.ConfigStore
import crashjson.ReportParsers
import crashreport.BuildIdInfo
import java.io.IOException
import java.util.HashMap
import pager.HolderFactory
import pager.ItemAdapter
import pager.ItemHolder
import rules.ListCondition
import rules.ValueCondition
import callbacks.SessionEventMapper
import shared.StringHelpers
import splash.SplashScreenWrapper
import transition.AnimatedChange

class MultiAdapter(val mode: Int) :
    SplashScreenWrapper.KeepCondition,
    ReportParsers.Parser,
    HolderFactory,
    ListCondition,
    ValueCondition,
    ComponentCreator,
    AnimatedChange.Notifier {

    /**
     * Both branches give the same result: true for one element or more, false for an empty list.
     */
    override fun isNonEmpty(list: List<*>): Boolean = when (mode) {
        11 -> list.size >= 1
        else -> list.size >= 1
    }

    @Throws(IOException::class)
    override fun readLibraryInfo(reader: JsonReader): Any {
        // Each field stays null until its key is read; with a repeated key, the last value read
        // wins.
        var arch: String? = null
        var libraryName: String? = null
        var buildId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "arch" -> arch = reader.nextString() ?: throw NullPointerException("Null arch")
                "libraryName" -> libraryName = reader.nextString() ?: throw NullPointerException("Null libraryName")
                "buildId" -> buildId = reader.nextString() ?: throw NullPointerException("Null buildId")
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (arch != null && libraryName != null && buildId != null) {
            return BuildIdInfo(arch, libraryName, buildId)
        }
        // For example, an object holding only "arch" gives the message prefix plus " libraryName
        // buildId".
        val sb = StringBuilder()
        if (arch == null) sb.append(" arch")
        if (libraryName == null) sb.append(" libraryName")
        if (buildId == null) sb.append(" buildId")
        throw IllegalStateException(StringHelpers.prefixed(sb, "Missing required properties:"))
    }

    /**
     * A value of the wrong boxed type, such as an Integer, throws ClassCastException.
     */
    override fun isValid(value: Any): Boolean = when (mode) {
        13, 14, 15, 16, 17, 18 -> {
            val d = value as Double
            // Both ends are included, so 0.0 and 1.0 pass.
            d in 0.0..1.0
        }
        7 -> {
            val l = value as Long
            // For example, 99 passes and 100 fails.
            l in 0..99
        }
        22 -> (value as Long) > 0L
        // These modes accept zero; mode 22 and any unlisted mode require at least 1.
        3, 4, 5, 6, 8, 9, 10, 12, 19, 21, 23, 24 -> (value as Long) >= 0L
        else -> (value as Long) > 0L
    }

    override fun createViewHolder(
        parent: ViewGroup,
        onItemClick: SessionEventMapper,
        onFileAccept: SessionEventMapper,
    ): ItemAdapter.Holder = ItemHolder(parent, onItemClick, onFileAccept)

    override fun createTransport(container: ComponentLookup): Any = TransportRegistrar.c(container)

    override fun runAction(actionList: AnimatedChange.Listener, event: AnimatedChange) {
        actionList.onChange(event)
    }

    /**
     * Always true, whatever the mode.
     */
    override fun isEnabled(): Boolean = true

    companion object {
        @JvmStatic
        fun putPair(
            firstValue: Int, map: HashMap<String, Int>,
            first: String, secondValue: Int, second: String,
        ) {
            map.put(first, firstValue)
            // When first equals second, only secondValue remains under that key.
            map.put(second, secondValue)
        }

        @JvmStatic
        fun saveInt(editor: SharedPreferences.Editor, key: String, value: Int) {
            // ensureReady runs before the write.
            ConfigStore.ensureReady()
            editor.putInt(key, value)
            // commit writes synchronously and its Boolean result is ignored.
            editor.commit()
        }
    }
}
