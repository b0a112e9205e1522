// Stand-in for the framework's reactive members (com.jetbrains.rd.framework.impl): signals and
// properties that hold handlers and values in memory and write their id (and value) to a buffer.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

abstract class RdReactiveBase<T>(val valueSerializer: ISerializer<T>) : RdBindableBase(), ISource<T> {
    var async = false
    private val handlers = mutableListOf<(T) -> Unit>()

    /**
     * Handlers are stored and none is called on advise; in the rd framework, advising a property
     * calls the handler at once with its current value.
     */
    override fun advise(handler: (T) -> Unit) { handlers += handler }
    protected fun notify(value: T) = handlers.forEach { it(value) }
}

class RdSignal<T>(valueSerializer: ISerializer<T>) : RdReactiveBase<T>(valueSerializer), IAsyncSignal<T> {
    override fun fire(value: T) = notify(value)
    override fun print(printer: PrettyPrinter) = printer.print("RdSignal")
    override fun deepClone() = RdSignal(valueSerializer).also { it.async = async }

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>) =
            RdSignal(valueSerializer).withId(RdId.read(buffer))
        fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSignal<*>) = value.rdid.write(buffer)
    }
}

class RdProperty<T>(defaultValue: T, valueSerializer: ISerializer<T>) : RdReactiveBase<T>(valueSerializer), IProperty<T> {
    override var value = defaultValue
        set(newValue) { field = newValue; notify(newValue) }

    override fun print(printer: PrettyPrinter) = value.print(printer)
    override fun deepClone() = RdProperty(value, valueSerializer).also { it.async = async }

    companion object {
        fun <T> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>): RdProperty<T> {
            val id = RdId.read(buffer)
            return RdProperty(valueSerializer.read(ctx, buffer), valueSerializer).withId(id)
        }
        fun <T> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProperty<T>) {
            value.rdid.write(buffer)
            value.valueSerializer.write(ctx, buffer, value.value)
        }
    }
}

class RdOptionalProperty<T : Any>(valueSerializer: ISerializer<T>) : RdReactiveBase<T>(valueSerializer), IOptProperty<T> {
    var optimizeNested = false
    override var valueOrNull: T? = null
        private set

    override fun set(newValue: T) { valueOrNull = newValue; notify(newValue) }
    override fun print(printer: PrettyPrinter) = valueOrNull?.print(printer) ?: printer.print("<not set>")
    override fun deepClone() = RdOptionalProperty(valueSerializer).also {
        it.async = async; it.optimizeNested = optimizeNested; valueOrNull?.let(it::set)
    }

    companion object {
        fun <T : Any> read(ctx: SerializationCtx, buffer: AbstractBuffer, valueSerializer: ISerializer<T>) =
            RdOptionalProperty(valueSerializer).withId(RdId.read(buffer)).also { property ->
                valueSerializer.nullable().read(ctx, buffer)?.let(property::set)
            }
        fun <T : Any> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOptionalProperty<T>) {
            value.rdid.write(buffer)
            value.valueSerializer.nullable().write(ctx, buffer, value.valueOrNull)
        }
    }
}
