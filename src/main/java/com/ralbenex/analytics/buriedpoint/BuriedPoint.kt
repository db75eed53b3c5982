/*
 * Collects event attributes into a values map supplied by the caller, using a caller-supplied
 * StringBuilder as scratch space for joining messages. Both stay null unless passed to the primary
 * constructor, and while either is null, put and clear do nothing. When an owner is given, init
 * attaches an observer that calls finish on destroy and then removes itself.
 */
package com.ralbenex.analytics.buriedpoint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import report.ErrorReporter
import report.TargetBuriedPoint

/**
 * 打点
 */

open class BuriedPoint(
    owner: LifecycleOwner? = null,
    targetBuriedPoint: TargetBuriedPoint?,
    eventID: String,
    values: HashMap<String, String>? = null,
    buffer: StringBuilder? = null
) {

    companion object {
        fun create(): BuriedPoint {
            // This resolves to the one-String secondary constructor, so the point has no owner,
            // map or buffer, and put has no effect.
            return BuriedPoint("")
        }
    }

    val eventId: String = eventID
    var values: HashMap<String, String>? = null
    var buffer: StringBuilder? = null
    var pageName: String? = null

    constructor(eventID: String) : this(
        owner = null,
        targetBuriedPoint = null,
        eventID = eventID,
        values = null,
        buffer = null
    )

    /**
     * The observer is registered before the fields are assigned, so if addObserver throws, values
     * and buffer stay null.
     */
    init {
        runSafely {
            owner?.let {
                it.lifecycle.addObserver(
                    object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            finish()
                            // 从注册时的 owner 上移除观察者
                            it.lifecycle.removeObserver(this)
                        }
                    })
            }
            this.values = values
            this.buffer = buffer
        }
    }

    /**
     * 记录打点附加属性：将 msg 以 & 拼接后存入 values
     * @param key 事件
     */
    fun put(key: String, vararg msg: String): BuriedPoint {
        runSafely {
            buffer?.let {
                val builder = it
                values?.let {
                    // The buffer is reused on every call, so it is cleared first, and the map
                    // receives an independent String.
                    builder.clear()
                    msg.forEach {
                        builder.append(it).append("&")
                    }
                    // For example, msg ("", "b") builds "&b&", and the two deletes leave "b"; trim
                    // then strips any ampersands the messages themselves carried at the ends.
                    if (builder.startsWith("&")) builder.deleteAt(0)
                    if (builder.endsWith("&")) builder.deleteAt(builder.lastIndex)
                    // An existing entry under the same key is overwritten.
                    it.put(key, builder.toString().trim('&'))
                }
            }
        }

        return this
    }

    /**
     * 清除掉收集到的数据
     */
    fun clear(): BuriedPoint {
        // Unlike runSafely, a failure here is only printed, not reported.
        try {
            values?.clear()
            buffer?.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * 结束打点
     */
    fun finish(): BuriedPoint {
        // Called by the lifecycle observer on destroy; it returns this for chaining.
        return this
    }

    fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }
}
