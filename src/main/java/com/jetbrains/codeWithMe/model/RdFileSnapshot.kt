/*
 * Pairs a file id with optional file properties and marshals both through the companion. write
 * emits the polymorphic id, then a presence boolean and, when properties are present, the
 * properties through RdFileProperties' own marshaller, and read consumes them in the same order.
 * equals and hashCode treat a null properties value as its own case.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFileSnapshot (
    val id: RdFileId,
    val properties: RdFileProperties?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileSnapshot> {
        override val _type: KClass<RdFileSnapshot> = RdFileSnapshot::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileSnapshot  {
            val id = ctx.serializers.readPolymorphic<RdFileId>(ctx, buffer, RdFileId)
            // Reads the presence boolean and delegates to RdFileProperties.read only when it is
            // true, so a snapshot can arrive without properties.
            val properties = if (buffer.readBoolean()) RdFileProperties.read(ctx, buffer) else null
            return RdFileSnapshot(id, properties)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileSnapshot)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.id)
            buffer.writeNullable(value.properties) { RdFileProperties.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdFileSnapshot
        
        if (id != other.id) return false
        // Uses RdFileProperties.equals, which compares content by bytes, so two snapshots with
        // equal property data are equal.
        if (properties != other.properties) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        // Null properties contribute 0, and otherwise the properties' own hash is used, which
        // hashes content by its bytes.
        __r = __r*31 + if (properties != null) properties.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileSnapshot (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("properties = "); properties.print(printer); println()
        }
        printer.print(")")
    }
}
