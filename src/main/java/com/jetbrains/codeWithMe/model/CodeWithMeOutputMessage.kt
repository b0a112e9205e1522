/*
 * Carries one chunk of text and moves it through a buffer: write puts it as a string and read
 * takes one string back, so both must keep the same order if fields are added. equals and hashCode
 * go by the text alone, and print lays it out as a single field inside an indented block.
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
 * A piece of a debugged run's output, carried by the session model's targetOutput signal.
 */
data class CodeWithMeOutputMessage (
    val text: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeWithMeOutputMessage> {
        override val _type: KClass<CodeWithMeOutputMessage> = CodeWithMeOutputMessage::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeWithMeOutputMessage  {
            // The field is a non-null String, so read always yields text, possibly empty, and
            // never null.
            val text = buffer.readString()
            return CodeWithMeOutputMessage(text)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeWithMeOutputMessage)  {
            buffer.writeString(value.text)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CodeWithMeOutputMessage
        
        if (text != other.text) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, one step of r*31 + hash leaves exactly text.hashCode(), so an empty
        // text hashes to 0.
        __r = __r*31 + text.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeWithMeOutputMessage (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
