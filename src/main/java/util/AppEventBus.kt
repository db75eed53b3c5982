package util

import java.util.WeakHashMap

/**
 * In-process event bus of the account screens: a subscriber registers one handler (register) and may
 * watch sticky state (observe); post hands an event to every live subscriber.
 */
object AppEventBus {
    private val handlers = WeakHashMap<Any, (Any) -> Unit>()
    private val observers = WeakHashMap<Any, (Any) -> Unit>()
    private var sticky: Any? = null

    @Synchronized
    fun register(subscriber: Any, handler: (Any) -> Unit) {
        handlers[subscriber] = handler
    }

    @Synchronized
    fun observe(subscriber: Any, observer: (Any) -> Unit) {
        observers[subscriber] = observer
        sticky?.let(observer)
    }

    @Synchronized
    fun post(event: Any) {
        handlers.values.toList().forEach { it(event) }
    }

    @Synchronized
    fun postSticky(event: Any) {
        sticky = event
        observers.values.toList().forEach { it(event) }
    }
}
