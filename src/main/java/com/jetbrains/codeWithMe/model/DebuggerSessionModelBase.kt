/*
 * Holds what every session model shares: the suspend-context property, which is null until set,
 * and the debugger-action signal. Callers see them through interface types, while subclasses keep
 * the concrete members through the protected fields.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal

/**
 * The reactive members every debugger session model shares. Subclasses write, print and clone
 * them together with their own members.
 */
abstract class DebuggerSessionModelBase (
    protected val _suspendContext : RdProperty<SuspendContextModelBase?>,
    protected val _debuggerAction : RdSignal<DebuggerActionModelBase>
) : RdBindableBase()
{
    //fields
    val suspendContext : IProperty<SuspendContextModelBase?> get() = _suspendContext
    val debuggerAction : ISignal<DebuggerActionModelBase> get() = _debuggerAction
    //init
    init {
        // The base init runs before any subclass's, so these two are always the first entries of
        // bindableChildren.
        bindableChildren.add("suspendContext" to _suspendContext)
        bindableChildren.add("debuggerAction" to _debuggerAction)
    }
}
