/*
 * Checks the file models by sending each through its own marshaller into an in-memory buffer and
 * back with roundTrip, then comparing the copy's equality, hash and printed text with the
 * original. The shared ctx registers the concrete icon and file id types so that polymorphic
 * fields can be written and read. The last test uses an empty registry, which makes both the write
 * and the read fail and name the missing type.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.InMemoryBuffer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.ide.model.NamedIconModel
import com.jetbrains.rd.ide.model.RdPathFileId
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FileModelsTest {
    private val ctx = SerializationCtx(Serializers().apply { register(NamedIconModel); register(RdPathFileId) })

    /**
     * Only content varies between calls, so any inequality between two of these comes from the
     * bytes alone.
     */
    private fun props(content: ByteArray?) = RdFileProperties("a.txt", "/src/a.txt", 1, 2, 3, content, true)

    @Test
    fun `file properties come back equal, compare content by its bytes and print every field`() {
        val sent = props(byteArrayOf(1, 2, 3))
        val back = RdFileProperties.roundTrip(sent, ctx)
        assertEquals(sent, back)
        assertEquals(sent.hashCode(), back.hashCode())
        // Differing only in the last byte must make them unequal, so equality compares array
        // contents rather than references.
        assertNotEquals(sent, props(byteArrayOf(1, 2, 4)))
        val text = printed(back)
        for (field in listOf("name = \"a.txt\"", "path = \"/src/a.txt\"", "timeStamp = 1", "modificationStamp = 2",
                             "length = 3", "content = [1, 2, 3]", "isWritable = true")) assertTrue(field in text, text)
    }

    @Test
    fun `null content and empty content stay distinct on the wire`() {
        val none = RdFileProperties.roundTrip(props(null), ctx)
        val empty = RdFileProperties.roundTrip(props(ByteArray(0)), ctx)
        assertNull(none.content)
        assertArrayEquals(ByteArray(0), empty.content)
        // Null and empty must still differ after the trip, so absence is not encoded as a zero
        // length.
        assertNotEquals(none, empty)
    }

    @Test
    fun `file snapshot comes back with properties present or absent and its id's own type`() {
        for (sent in listOf(RdFileSnapshot(RdPathFileId("/a"), props(byteArrayOf(7))), RdFileSnapshot(RdPathFileId("/b"), null))) {
            val back = RdFileSnapshot.roundTrip(sent, ctx)
            assertEquals(sent, back)
            // The id field's declared type is abstract, so coming back as RdPathFileId shows that
            // the type tag chose the concrete reader.
            assertInstanceOf(RdPathFileId::class.java, back.id)
        }
        val text = printed(RdFileSnapshot(RdPathFileId("/a"), props(null)))
        assertTrue("id = RdPathFileId(/a)" in text && "properties = RdFileProperties (\n    name = \"a.txt\"" in text, text)
    }

    @Test
    fun `file icon params come back equal, hash alike and print both fields`() {
        val sent = RdFileIconParams(RdPathFileId("/a"), 6)
        val back = RdFileIconParams.roundTrip(sent, ctx)
        assertEquals(sent, back)
        assertEquals(sent.hashCode(), back.hashCode())
        assertEquals("RdFileIconParams (\n  fileId = RdPathFileId(/a)\n  flags = 6\n)", printed(back))
    }

    @Test
    fun `a type or type tag that nothing is registered for fails naming it`() {
        val sent = RdFileIconParams(RdPathFileId("/a"), 6)
        val bare = SerializationCtx(Serializers())
        assertTrue("RdPathFileId" in assertThrows<IllegalStateException> { RdFileIconParams.roundTrip(sent, bare) }.message!!)
        // Writes with the full ctx so the bytes hold a tag, then reads them with the bare ctx to
        // reach the read-side error.
        val out = InMemoryBuffer().also { RdFileIconParams.write(ctx, it, sent) }
        val error = assertThrows<IllegalStateException> { RdFileIconParams.read(bare, InMemoryBuffer(out.toByteArray())) }
        assertTrue("RdPathFileId" in error.message!!)
    }
}
