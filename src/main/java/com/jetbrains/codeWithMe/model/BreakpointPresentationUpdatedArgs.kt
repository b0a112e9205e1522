/*
 * Carries one breakpoint id and moves it through a buffer: the companion's write puts the id as
 * one int, and read takes one int back and builds a fresh value, so any field added later has to
 * go into both at the same position. equals, hashCode and print are written out by hand, and each
 * covers that single field.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Names the breakpoint whose presentation changed, carried by breakpointPresentationUpdated.
 */
data class BreakpointPresentationUpdatedArgs (
    val breakpointId: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BreakpointPresentationUpdatedArgs> {
        override val _type: KClass<BreakpointPresentationUpdatedArgs> = BreakpointPresentationUpdatedArgs::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointPresentationUpdatedArgs  {
            // Reads the same single int that write puts, so the two stay byte-compatible.
            val breakpointId = buffer.readInt()
            return BreakpointPresentationUpdatedArgs(breakpointId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointPresentationUpdatedArgs)  {
            buffer.writeInt(value.breakpointId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as BreakpointPresentationUpdatedArgs
        
        if (breakpointId != other.breakpointId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds fields in as r*31 + hash, starting from 0; with one Int field that is just the id,
        // so id 7 hashes to 7.
        __r = __r*31 + breakpointId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BreakpointPresentationUpdatedArgs (")
        printer.indent {
            print("breakpointId = "); breakpointId.print(printer); println()
        }
        printer.print(")")
    }
}
