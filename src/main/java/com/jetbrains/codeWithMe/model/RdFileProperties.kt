/*
 * Holds a file's name, path, two stamps, length, optional raw content and writability flag, and
 * marshals them field by field in a fixed order. read and write must list the same fields in the
 * same order, since the buffer carries no field names. content is the only nullable field, and a
 * presence boolean frames it. equals and hashCode compare content by its bytes rather than by
 * array reference.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFileProperties (
    val name: String,
    val path: String,
    val timeStamp: Long,
    val modificationStamp: Long,
    val length: Long,
    val content: ByteArray?,
    val isWritable: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileProperties> {
        override val _type: KClass<RdFileProperties> = RdFileProperties::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileProperties  {
            val name = buffer.readString()
            val path = buffer.readString()
            val timeStamp = buffer.readLong()
            val modificationStamp = buffer.readLong()
            val length = buffer.readLong()
            // A true presence flag means a byte array follows, and a false one leaves content
            // null.
            val content = if (buffer.readBoolean()) buffer.readByteArray() else null
            val isWritable = buffer.readBool()
            return RdFileProperties(name, path, timeStamp, modificationStamp, length, content, isWritable)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileProperties)  {
            buffer.writeString(value.name)
            buffer.writeString(value.path)
            buffer.writeLong(value.timeStamp)
            buffer.writeLong(value.modificationStamp)
            buffer.writeLong(value.length)
            // The lambda writes the bytes only after the presence boolean that read checks first.
            buffer.writeNullable(value.content) { buffer.writeByteArray(it) }
            buffer.writeBool(value.isWritable)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdFileProperties
        
        if (name != other.name) return false
        if (path != other.path) return false
        if (timeStamp != other.timeStamp) return false
        if (modificationStamp != other.modificationStamp) return false
        if (length != other.length) return false
        // contentEquals compares the arrays element by element and treats two null arrays as
        // equal, so copies with identical bytes compare equal.
        if (!(content contentEquals other.content)) return false
        if (isWritable != other.isWritable) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies the running value by 31 before adding the next field's hash, so the
        // order of fields affects the result.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + path.hashCode()
        __r = __r*31 + timeStamp.hashCode()
        __r = __r*31 + modificationStamp.hashCode()
        __r = __r*31 + length.hashCode()
        // Null content contributes 0, and contentHashCode hashes the bytes, which keeps hashCode
        // consistent with the byte-wise equals.
        __r = __r*31 + if (content != null) content.contentHashCode() else 0
        __r = __r*31 + isWritable.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileProperties (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("path = "); path.print(printer); println()
            print("timeStamp = "); timeStamp.print(printer); println()
            print("modificationStamp = "); modificationStamp.print(printer); println()
            print("length = "); length.print(printer); println()
            print("content = "); content.print(printer); println()
            print("isWritable = "); isWritable.print(printer); println()
        }
        printer.print(")")
    }
}
