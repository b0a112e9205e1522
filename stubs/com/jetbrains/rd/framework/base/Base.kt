// Stand-in for the framework's bindable base (com.jetbrains.rd.framework.base): an id, the named
// reactive children, printing and deep cloning. Nothing binds it to a protocol.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.util.string.IPrintable

abstract class RdBindableBase : IPrintable {
    var rdid = RdId(0)
    val bindableChildren = mutableListOf<Pair<String, Any>>()

    abstract fun deepClone(): RdBindableBase
}

fun <T : RdBindableBase> T.withId(id: RdId): T = apply { rdid = id }

@Suppress("UNCHECKED_CAST")
fun <T : RdBindableBase> T.deepClonePolymorphic(): T = deepClone() as T
