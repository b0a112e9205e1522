/*
 * Test helpers: roundTrip writes a value and reads it back from a new buffer over the written
 * bytes, and printed returns a value's printed text.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.InMemoryBuffer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

fun <T : Any> IMarshaller<T>.roundTrip(value: T, ctx: SerializationCtx): T {
    val out = InMemoryBuffer()
    write(ctx, out, value)
    return read(ctx, InMemoryBuffer(out.toByteArray()))
}

fun printed(value: Any?) = PrettyPrinter().also { value.print(it) }.toString()
