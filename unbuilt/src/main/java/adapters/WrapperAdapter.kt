/*
 * Adapts one wrapped object to several interfaces, and each method casts it to the type it needs:
 * Resources for resource wrapping, ToggleView for the toggle binding, ConnectionPool for idle
 * cleanup and Constructor for construction. Which methods work depends on what was wrapped; the
 * others throw ClassCastException at the cast.
 */
package adapters

import widgets.ToggleView

import android.content.res.Resources

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import toggles.ToggleBinding

import options.Options

import resource.Resource

import wrapping.WrappedResource

import connection.ConnectionPool
import concurrency.TaskRunner
import util.IoUtil
import sources.Source
import scopes.Scope

class WrapperAdapter(val wrapped: Any?) : ResourceConverter, ToggleBinding.Target, com.google.gson.internal.ObjectConstructor<Any?> {

    constructor(source: Source, scope: Scope) : this(source)

    /**
     * Kind 6 wraps a new empty LinkedHashMap; any other kind wraps a new ConnectionPool built with
     * TaskRunner.INSTANCE and minute units.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> LinkedHashMap<Any?, Any?>()
            else -> ConnectionPool(TaskRunner.INSTANCE, TimeUnit.MINUTES)
        },
    )

    /**
     * A null resource returns null before the Resources cast is reached.
     */
    override fun wrapResources(resource: Resource?, options: Options): Resource? = if (resource == null) null else WrappedResource(wrapped as Resources, resource)

    override fun setCheckedValue(value: Any?) {
        val checked = value as Boolean?
        if (checked != null) (wrapped as ToggleView).setChecked(checked)
    }

    fun closeIdleConnections() {
        val pool = wrapped as ConnectionPool
        val iterator = pool.connections.iterator()
        while (iterator.hasNext()) {
            val connection = iterator.next()
            // Under each connection's lock, a connection with no active calls is removed through
            // the iterator, marked retired and its socket taken. Busy connections stay. The socket
            // is closed only after the lock is released.
            val toClose: Socket? = synchronized(connection) {
                if (!connection.calls.isEmpty()) {
                    null
                } else {
                    iterator.remove()
                    connection.retired = true
                    connection.socket!!
                }
            }
            if (toClose != null) IoUtil.closeQuietly(toClose)
        }

        // Once no connections remain, pending cleanup work is cancelled.
        if (pool.connections.isEmpty()) {
            pool.cleanupQueue.cancelAll()
        }
    }

    override fun setCheckListener(listener: ToggleBinding.CheckedListener) {
        (wrapped as ToggleView).setOnCheckedChangeListener(listener)
    }

    /**
     * A failure inside the constructor is rethrown as RuntimeException with the constructor's own
     * exception as cause. An access failure becomes AssertionError.
     */
    override fun construct(): Any? {
        val wrapped = wrapped as Constructor<*>
        return try {
            wrapped.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $wrapped with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $wrapped with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }
}
