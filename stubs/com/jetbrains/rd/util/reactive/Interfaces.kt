// Stand-in for the reactive interfaces (com.jetbrains.rd.util.reactive) that the model exposes.
package com.jetbrains.rd.util.reactive

interface ISource<out T> {
    /**
     * Takes no lifetime, unlike rd's advise, so a handler can never be removed.
     */
    fun advise(handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
    fun fire(value: T)
}

interface IAsyncSignal<T> : ISignal<T>

interface IProperty<T> : ISource<T> {
    var value: T
}

interface IOptProperty<T : Any> : ISource<T> {
    val valueOrNull: T?
    fun set(newValue: T)
}
