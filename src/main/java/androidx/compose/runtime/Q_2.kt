@file:JvmName("Q_2")

package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

@JvmField
val a = S_2()

fun <T> a(value: T, policy: P_2 = f()): x_2 = ActualAndroid_androidKt.a(value, policy)

fun c(): P_2 = y_2.a

// Remembers the state across compositions and runs the producer in an effect keyed on keys.
fun <T> d(initialValue: T, keys: Array<out Any?>, producer: suspend C_2.() -> Unit, composer: d_2, changed: Int): T_2 {
    composer.d(-1870509641)
    composer.d(-3687241)
    var remembered = composer.f()
    // Builds the state only when the slot holds the empty marker, so recompositions reuse it.
    if (remembered === d_2.a.a()) {
        remembered = a(initialValue)
        composer.l(remembered)
    }
    composer.n()
    val state = remembered as x_2
    val effect: suspend CoroutineScope.() -> Unit = { C_2(state, coroutineContext).producer() }
    // Passes a copy, so later writes to the caller's array don't change the keys.
    r_2.c(keys.copyOf(), effect, composer, 8)
    composer.n()
    return state
}

fun e(): P_2 = I_2.a

fun f(): P_2 = V_2.a
