// Stand-in for the serialization framework (com.jetbrains.rd.framework), written from what the
// model classes call: an in-memory binary buffer, serializers, ids and polymorphic type tags.
package com.jetbrains.rd.framework

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInput
import java.io.DataInputStream
import java.io.DataOutput
import java.io.DataOutputStream
import kotlin.reflect.KClass

abstract class AbstractBuffer {
    protected abstract val input: DataInput
    protected abstract val output: DataOutput

    fun readInt() = input.readInt()
    fun writeInt(value: Int) = output.writeInt(value)
    fun readLong() = input.readLong()
    fun writeLong(value: Long) = output.writeLong(value)
    fun readBoolean() = input.readBoolean()
    fun writeBoolean(value: Boolean) = output.writeBoolean(value)
    fun readByteArray() = ByteArray(readInt()).also { input.readFully(it) }
    fun writeByteArray(value: ByteArray) { writeInt(value.size); output.write(value) }
    fun readString() = String(readByteArray(), Charsets.UTF_8)
    fun writeString(value: String) = writeByteArray(value.toByteArray(Charsets.UTF_8))
}

/** Writes to memory and reads the bytes it was made with: toByteArray() of one feeds the next. */
class InMemoryBuffer(bytes: ByteArray = ByteArray(0)) : AbstractBuffer() {
    private val sink = ByteArrayOutputStream()
    override val input: DataInput = DataInputStream(ByteArrayInputStream(bytes))
    override val output: DataOutput = DataOutputStream(sink)

    fun toByteArray(): ByteArray = sink.toByteArray()
}

fun AbstractBuffer.readBool() = readBoolean()
fun AbstractBuffer.writeBool(value: Boolean) = writeBoolean(value)

inline fun <T : Any> AbstractBuffer.writeNullable(value: T?, writeValue: (T) -> Unit) {
    writeBoolean(value != null)
    if (value != null) writeValue(value)
}

inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T = enumValues<T>()[readInt()]

interface ISerializer<T> {
    fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
    fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}

interface IMarshaller<T : Any> : ISerializer<T> {
    val _type: KClass<T>
}

/** Implemented by the companion of an abstract type whose values travel with a type tag. */
interface IAbstractDeclaration<T>

fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> = object : ISerializer<T?> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
        if (buffer.readBoolean()) this@nullable.read(ctx, buffer) else null
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) =
        buffer.writeNullable(value) { this@nullable.write(ctx, buffer, it) }
}

class AbstractPolymorphic<T : Any>(private val declaration: IAbstractDeclaration<T>) : ISerializer<T> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = ctx.serializers.readPolymorphic(ctx, buffer, declaration)
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = ctx.serializers.writePolymorphic(ctx, buffer, value)
}

object FrameworkMarshallers {
    val Int = object : ISerializer<kotlin.Int> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = buffer.readInt()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: kotlin.Int) = buffer.writeInt(value)
    }
    val Bool = object : ISerializer<Boolean> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = buffer.readBoolean()
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Boolean) = buffer.writeBoolean(value)
    }
}

data class RdId(val hash: Long) {
    fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

    companion object {
        fun read(buffer: AbstractBuffer) = RdId(buffer.readLong())
    }
}

/** The marshallers of the concrete types that travel polymorphically, keyed by type name, the tag. */
class Serializers {
    private val marshallers = HashMap<String, IMarshaller<*>>()

    fun register(marshaller: IMarshaller<*>) {
        marshallers[marshaller._type.java.name] = marshaller
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
        // The stub tags each value with its class name as a UTF-8 string, whereas the framework
        // writes the type's RdId as the tag.
        val tag = value::class.java.name
        val marshaller = marshallers[tag] as IMarshaller<T>? ?: error("No marshaller registered for type $tag")
        buffer.writeString(tag)
        marshaller.write(ctx, buffer, value)
    }

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, declaration: IAbstractDeclaration<T>): T {
        val tag = buffer.readString()
        // An unregistered tag throws here, whereas the framework hands it to the declaration's
        // readUnknownInstance. The declaration argument is ignored, and this stub's
        // IAbstractDeclaration declares no such method.
        val marshaller = marshallers[tag] ?: error("No marshaller registered for type tag $tag")
        return marshaller.read(ctx, buffer) as T
    }
}

class SerializationCtx(val serializers: Serializers)
