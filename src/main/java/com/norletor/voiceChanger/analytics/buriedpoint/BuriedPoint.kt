/*
 * Collects keyed analytics values. Each add joins a prefix, messages and a suffix with '&' in one
 * reused builder and writes the result into a map under a key. The map and builder come from the
 * constructor and are assigned inside init's runSafely. The single-string constructor and create
 * leave both null, so add then does nothing. When a lifecycle owner is given, an observer calls
 * finish on destroy and then removes itself. runSafely catches any Exception, prints it and logs
 * it, so failures inside add or init do not propagate.
 */
package com.norletor.voiceChanger.analytics.buriedpoint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import util.Logger
import util.Owner

open class BuriedPoint(
  lifecycleOwner: LifecycleOwner?,
  owner: Owner?,
  private val eventID: String,
  map: HashMap<String, String>?,
  builder: StringBuilder?,
) {

  companion object {
    fun create() = BuriedPoint("")
  }

  /**
   * Map and builder are held by reference, so the caller's objects are the ones filled and
   * cleared; source is only declared here, so getSource returns null.
   */
  private var map: HashMap<String, String>? = null
  private var builder: StringBuilder? = null
  private var source: String? = null

  init {
    runSafely {
      // Stop observing once the owner is destroyed
      lifecycleOwner?.let {
        it.lifecycle.addObserver(object : DefaultLifecycleObserver {
          override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            finish()
            it.lifecycle.removeObserver(this)
          }
        })
      }
      this.map = map
      this.builder = builder
    }
  }

  constructor(eventID: String) : this(null, null, eventID, null, null)

  // Joins prefix, messages and suffix with '&' and stores the result under the key
  fun add(key: String, prefix: String?, suffix: String?, vararg msg: String) = this.apply {
    runSafely {
      // The builder is reused across calls, so it is cleared first; if either builder or map is
      // null the call is skipped.
      val builder = getBuilder() ?: return@runSafely
      val map = getMap() ?: return@runSafely
      builder.run {
        clear()
        if (!prefix.isNullOrBlank()) {
          append(prefix)
          append("&")
        }
        msg.forEach {
          append(it)
          append("&")
        }
        if (!suffix.isNullOrBlank()) {
          append(suffix)
        }
        // Example: prefix "p", msgs "a","b", suffix null gives "p&a&b&", and the trailing '&' is
        // removed to give "p&a&b".
        run {
          if (startsWith("&")) {
            deleteCharAt(0)
          }
          if (endsWith("&")) {
            deleteCharAt(length - 1)
          }
        }
        // The trims also remove '&' carried in at the ends by the messages themselves, e.g. a
        // first message "&x".
        map[key] = toString().trimStart('&').trimEnd('&')
      }
    }
  }

  fun addValues(key: String, vararg msg: String) = add(key, null, null, *msg)

  fun clear() = apply {
    map?.clear()
    builder?.clear()
  }

  fun getEventId() = eventID

  fun getMap() = map

  fun getBuilder() = builder

  internal fun getSource() = source

  fun finish() = this

  fun runSafely(block: () -> Unit) {
    try {
      block()
    } catch (e: Exception) {
      e.printStackTrace()
      Logger.e(e)
    }
  }
}
