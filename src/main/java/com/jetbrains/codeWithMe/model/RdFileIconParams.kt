/*
 * Carries a file id with an integer of flags and converts it to and from an rd buffer through its
 * companion marshaller. read must consume fields in the same order write emits them: the
 * polymorphic file id first, then the flags int. equals, hashCode and print each cover both
 * fields.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFileIconParams (
    val fileId: RdFileId,
    val flags: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileIconParams> {
        override val _type: KClass<RdFileIconParams> = RdFileIconParams::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileIconParams  {
            // The polymorphic read lets the registered serializers pick the concrete RdFileId
            // subtype, and it must come before the flags int to mirror write.
            val fileId = ctx.serializers.readPolymorphic<RdFileId>(ctx, buffer, RdFileId)
            val flags = buffer.readInt()
            return RdFileIconParams(fileId, flags)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileIconParams)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.fileId)
            buffer.writeInt(value.flags)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdFileIconParams
        
        if (fileId != other.fileId) return false
        if (flags != other.flags) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Example: a fileId hash of 5 and flags of 2 give (0*31+5)*31+2 = 157.
        __r = __r*31 + fileId.hashCode()
        __r = __r*31 + flags.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileIconParams (")
        printer.indent {
            print("fileId = "); fileId.print(printer); println()
            print("flags = "); flags.print(printer); println()
        }
        printer.print(")")
    }
}
