/*
 * Exercises CodeWithMeDebuggerSessionModel. roundTrip sends it through its marshaller, fields
 * lists its nine plain values, and memberIds pairs each reactive member's name with its id, so a
 * whole state is compared in one assertion. Paused is a concrete suspend context with its own
 * marshaller, registered in ctx so suspendContext can travel by type tag. The tests cover the wire
 * trip, every optional and console kind combination, handler delivery, print order and deep
 * cloning.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.NamedIconModel
import com.jetbrains.rd.ide.model.RdPathFileId
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/**
 * As a data class, two Paused values with the same thread are equal, which the value assertions
 * below rely on.
 */
data class Paused(val thread: String) : SuspendContextModelBase() {
    companion object : IMarshaller<Paused> {
        override val _type = Paused::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = Paused(buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Paused) = buffer.writeString(value.thread)
    }
}

/**
 * Has no marshaller and is not registered, so it is only fired locally and never written.
 */
data class Resume(val thread: String) : DebuggerActionModelBase()

class SessionModelTest {
    private val ctx = SerializationCtx(Serializers().apply { register(RdPathFileId); register(NamedIconModel); register(Paused) })

    /**
     * The defaults give a model with every optional value present; callers pass a null icon or
     * startCommandId to reach the absent branch.
     */
    private fun model(icon: IconModel? = NamedIconModel("bug"), startCommandId: Int? = 5,
                      kind: ExecutionConsoleKind = ExecutionConsoleKind.Terminal) =
        CodeWithMeDebuggerSessionModel("main", icon, 10, "junit", true, "uid-1", 20, startCommandId, kind)

    private fun fields(m: CodeWithMeDebuggerSessionModel) = with(m) {
        listOf(sessionName, sessionIcon, executionId, testFramework, idBased, uniqueID, globalSessionId, startCommandId, executionConsoleKind)
    }

    /**
     * Every child is cast to RdBindableBase, so a member of another kind would make this throw
     * ClassCastException.
     */
    private fun memberIds(m: CodeWithMeDebuggerSessionModel) = m.bindableChildren.map { (name, member) -> name to (member as RdBindableBase).rdid }

    @Test
    fun `session model comes back with its id, fields, member ids and property values`() {
        val sent = model().withId(RdId(1))
        // Gives the members distinct ids from 2 upward, so the comparison below shows each id came
        // back with its own name and not as a default.
        sent.bindableChildren.forEachIndexed { i, (_, member) -> (member as RdBindableBase).withId(RdId(i + 2L)) }
        sent.suspendContext.value = Paused("t1")
        sent.areBreakpointsMuted.set(true)
        sent.currentFrame.set(3)
        val back = CodeWithMeDebuggerSessionModel.roundTrip(sent, ctx)
        assertEquals(RdId(1), back.rdid)
        assertEquals(fields(sent), fields(back))
        assertEquals(memberIds(sent), memberIds(back))
        assertEquals(Paused("t1"), back.suspendContext.value)
        assertEquals(true, back.areBreakpointsMuted.valueOrNull)
        assertEquals(3, back.currentFrame.valueOrNull)
    }

    @Test
    fun `icon and startCommandId present or absent and every console kind come back`() {
        // 2 icons times 2 start ids times 3 kinds makes 12 trips, covering both null flags and
        // every ordinal.
        for (kind in ExecutionConsoleKind.entries) for (icon in listOf(null, NamedIconModel("x"))) for (start in listOf(null, 7)) {
            val sent = model(icon, start, kind)
            assertEquals(fields(sent), fields(CodeWithMeDebuggerSessionModel.roundTrip(sent, ctx)))
        }
    }

    @Test
    fun `handlers get what the caller fires and sets, from an empty start`() {
        val m = model()
        assertNull(m.suspendContext.value)
        // The optional members start unset and report null through valueOrNull rather than
        // throwing.
        assertNull(m.areBreakpointsMuted.valueOrNull)
        assertNull(m.currentFrame.valueOrNull)
        val seen = mutableListOf<Any?>()
        listOf(m.targetOutput, m.breakpointPresentationUpdated, m.changeFrame, m.debuggerAction,
               m.areBreakpointsMuted, m.currentFrame, m.suspendContext).forEach { it.advise { value -> seen += value } }
        m.targetOutput.fire(CodeWithMeOutputMessage("out"))
        m.breakpointPresentationUpdated.fire(BreakpointPresentationUpdatedArgs(4))
        m.changeFrame.fire(2)
        m.debuggerAction.fire(Resume("t1"))
        m.areBreakpointsMuted.set(false)
        m.currentFrame.set(1)
        m.suspendContext.value = Paused("t1")
        assertEquals(listOf(CodeWithMeOutputMessage("out"), BreakpointPresentationUpdatedArgs(4), 2, Resume("t1"), false, 1, Paused("t1")), seen)
        assertEquals(1, m.currentFrame.valueOrNull)
    }

    @Test
    fun `print lists plain fields, then reactive members, suspendContext and debuggerAction last`() {
        // With startCommandId null and areBreakpointsMuted never set, the output shows null for a
        // plain field and <not set> for an optional member.
        val m = model(startCommandId = null)
        m.currentFrame.set(3)
        assertEquals("""
            CodeWithMeDebuggerSessionModel (
              sessionName = "main"
              sessionIcon = NamedIconModel(bug)
              executionId = 10
              testFramework = "junit"
              idBased = true
              uniqueID = "uid-1"
              globalSessionId = 20
              startCommandId = null
              executionConsoleKind = Terminal
              targetOutput = RdSignal
              breakpointPresentationUpdated = RdSignal
              areBreakpointsMuted = <not set>
              currentFrame = 3
              changeFrame = RdSignal
              suspendContext = null
              debuggerAction = RdSignal
            )""".trimIndent(), printed(m))
    }

    @Test
    fun `deep clone keeps fields and values, and its members are its own`() {
        val m = model()
        m.currentFrame.set(2)
        m.suspendContext.value = Paused("t1")
        val clone = m.deepClone()
        assertEquals(fields(m), fields(clone))
        assertEquals(2, clone.currentFrame.valueOrNull)
        assertEquals(Paused("t1"), clone.suspendContext.value)
        // Children are paired by position, so the clone must list them in the same order, and each
        // pair must be two different objects.
        m.bindableChildren.zip(clone.bindableChildren).forEach { (mine, cloned) -> assertNotSame(mine.second, cloned.second) }
        val seen = mutableListOf<Any?>()
        m.targetOutput.advise { seen += it }
        m.debuggerAction.advise { seen += it }
        clone.targetOutput.fire(CodeWithMeOutputMessage("out"))
        clone.debuggerAction.fire(Resume("t1"))
        clone.currentFrame.set(9)
        clone.suspendContext.value = null
        // Nothing fired on the clone reaches the original's handlers, since the clone's members
        // keep their own handler lists.
        assertEquals(emptyList<Any?>(), seen)
        assertEquals(2, m.currentFrame.valueOrNull)
        assertEquals(Paused("t1"), m.suspendContext.value)
    }
}
