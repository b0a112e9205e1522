/*
 * Declares a serializable debugger-session model for the rd protocol, made of fixed scalar
 * descriptors plus reactive signals and properties that carry live debugger traffic. The companion
 * marshaller rebuilds an instance from a buffer and writes one back, keeping the same field order
 * on both sides. It reads the id, then the two base-class members, the scalars, and the five
 * members owned here. The public constructor creates new reactive members for local instances, and
 * init marks some of them async and registers all five as named bindable children. deepClone
 * copies the scalars and clones each reactive member.
 */
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Adds session descriptors and output, breakpoint and frame channels to DebuggerSessionModelBase;
 * the private constructor takes already-built reactive members so the marshaller and deepClone can
 * supply read or cloned ones.
 */
class CodeWithMeDebuggerSessionModel private constructor(
    val sessionName : String,
    val sessionIcon : IconModel?,
    val executionId : Long,
    val testFramework : String,
    val idBased : Boolean,
    val uniqueID : String,
    val globalSessionId : Long,
    val startCommandId : Int?,
    val executionConsoleKind : ExecutionConsoleKind,
    private val _targetOutput : RdSignal<CodeWithMeOutputMessage>,
    private val _breakpointPresentationUpdated : RdSignal<BreakpointPresentationUpdatedArgs>,
    private val _areBreakpointsMuted : RdOptionalProperty<Boolean>,
    private val _currentFrame : RdOptionalProperty<Int>,
    private val _changeFrame : RdSignal<Int>,
    _suspendContext : RdProperty<SuspendContextModelBase?>,
    _debuggerAction : RdSignal<DebuggerActionModelBase>
) : DebuggerSessionModelBase(
    _suspendContext,
    _debuggerAction
)
{
    //companion
    
    companion object : IMarshaller<CodeWithMeDebuggerSessionModel> {
        override val _type: KClass<CodeWithMeDebuggerSessionModel> = CodeWithMeDebuggerSessionModel::class
        
        /**
         * Reads fields in exactly the order write emits them; any change to one side must be made
         * to the other, or every later field is decoded from the wrong bytes.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeWithMeDebuggerSessionModel  {
            // The id is read first but applied only after construction, through withId on the new
            // instance.
            val _id = RdId.read(buffer)
            // The two base-class members come before this class's own fields on the wire, matching
            // write.
            val _suspendContext = RdProperty.read(ctx, buffer, __SuspendContextModelBaseNullableSerializer)
            val _debuggerAction = RdSignal.read(ctx, buffer, AbstractPolymorphic(DebuggerActionModelBase))
            val sessionName = buffer.readString()
            // A boolean presence flag precedes the icon; false yields null and no icon bytes are
            // consumed.
            val sessionIcon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) else null
            val executionId = buffer.readLong()
            val testFramework = buffer.readString()
            val idBased = buffer.readBool()
            val uniqueID = buffer.readString()
            val globalSessionId = buffer.readLong()
            // Same flag-then-value layout as the icon, but the value is a plain Int rather than a
            // polymorphic object.
            val startCommandId = if (buffer.readBoolean()) buffer.readInt() else null
            // Matches the ordinal Int written by write, so reordering ExecutionConsoleKind
            // constants changes what existing data decodes to.
            val executionConsoleKind = buffer.readEnum<ExecutionConsoleKind>()
            val _targetOutput = RdSignal.read(ctx, buffer, CodeWithMeOutputMessage)
            val _breakpointPresentationUpdated = RdSignal.read(ctx, buffer, BreakpointPresentationUpdatedArgs)
            val _areBreakpointsMuted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _currentFrame = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _changeFrame = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            // Constructor argument order differs from wire order: the base members come last here
            // but first in the buffer.
            return CodeWithMeDebuggerSessionModel(sessionName, sessionIcon, executionId, testFramework, idBased, uniqueID, globalSessionId, startCommandId, executionConsoleKind, _targetOutput, _breakpointPresentationUpdated, _areBreakpointsMuted, _currentFrame, _changeFrame, _suspendContext, _debuggerAction).withId(_id)
        }
        
        /**
         * Mirrors read field for field; see the ordering note there.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeWithMeDebuggerSessionModel)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._suspendContext)
            RdSignal.write(ctx, buffer, value._debuggerAction)
            buffer.writeString(value.sessionName)
            // writeNullable emits the presence flag read back by read, then the icon through the
            // polymorphic serializers only when it is non-null.
            buffer.writeNullable(value.sessionIcon) { v -> 
            ctx.serializers.writePolymorphic(ctx, buffer, v)
            }
            buffer.writeLong(value.executionId)
            buffer.writeString(value.testFramework)
            buffer.writeBool(value.idBased)
            buffer.writeString(value.uniqueID)
            buffer.writeLong(value.globalSessionId)
            buffer.writeNullable(value.startCommandId) { v -> 
            buffer.writeInt(v)
            }
            // The enum goes out as its ordinal; for example, the third constant is written as 2.
            buffer.writeInt(value.executionConsoleKind.ordinal)
            RdSignal.write(ctx, buffer, value._targetOutput)
            RdSignal.write(ctx, buffer, value._breakpointPresentationUpdated)
            RdOptionalProperty.write(ctx, buffer, value._areBreakpointsMuted)
            RdOptionalProperty.write(ctx, buffer, value._currentFrame)
            RdSignal.write(ctx, buffer, value._changeFrame)
        }
        
        
        /**
         * Shared by read and the public constructor, so suspendContext is serialized the same way
         * whether the model was received or built locally.
         */
        private val __SuspendContextModelBaseNullableSerializer = AbstractPolymorphic(SuspendContextModelBase).nullable()
    }
    //fields
    val targetOutput : ISignal<CodeWithMeOutputMessage> get() = _targetOutput
    val breakpointPresentationUpdated : ISignal<BreakpointPresentationUpdatedArgs> get() = _breakpointPresentationUpdated
    val areBreakpointsMuted : IOptProperty<Boolean> get() = _areBreakpointsMuted
    val currentFrame : IOptProperty<Int> get() = _currentFrame
    /**
     * Typed as IAsyncSignal because _changeFrame is flagged async in init.
     */
    val changeFrame : IAsyncSignal<Int> get() = _changeFrame
    //init
    init {
        // optimizeNested and async are set for both optional properties; async is also set for
        // _changeFrame, while the two other signals keep their defaults.
        _areBreakpointsMuted.optimizeNested = true
        _currentFrame.optimizeNested = true
        _areBreakpointsMuted.async = true
        _currentFrame.async = true
        _changeFrame.async = true
        // Registers each member with its wire name in bindableChildren.
        bindableChildren.add("targetOutput" to _targetOutput)
        bindableChildren.add("breakpointPresentationUpdated" to _breakpointPresentationUpdated)
        bindableChildren.add("areBreakpointsMuted" to _areBreakpointsMuted)
        bindableChildren.add("currentFrame" to _currentFrame)
        bindableChildren.add("changeFrame" to _changeFrame)
    }
    
    /**
     * Builds a local instance from scalars alone: every signal and optional property starts empty,
     * and suspendContext starts as null, using the same serializers that read passes to
     * RdSignal.read and RdOptionalProperty.read.
     */
    constructor(
        sessionName : String,
        sessionIcon : IconModel?,
        executionId : Long,
        testFramework : String,
        idBased : Boolean,
        uniqueID : String,
        globalSessionId : Long,
        startCommandId : Int?,
        executionConsoleKind : ExecutionConsoleKind
    ) : this(
        sessionName,
        sessionIcon,
        executionId,
        testFramework,
        idBased,
        uniqueID,
        globalSessionId,
        startCommandId,
        executionConsoleKind,
        RdSignal(CodeWithMeOutputMessage),
        RdSignal(BreakpointPresentationUpdatedArgs),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdSignal(FrameworkMarshallers.Int),
        RdProperty<SuspendContextModelBase?>(null, __SuspendContextModelBaseNullableSerializer),
        RdSignal(AbstractPolymorphic(DebuggerActionModelBase))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the scalars, then this class's reactive members under their public names, then
        // the two base-class members, all inside one indented block.
        printer.println("CodeWithMeDebuggerSessionModel (")
        printer.indent {
            print("sessionName = "); sessionName.print(printer); println()
            print("sessionIcon = "); sessionIcon.print(printer); println()
            print("executionId = "); executionId.print(printer); println()
            print("testFramework = "); testFramework.print(printer); println()
            print("idBased = "); idBased.print(printer); println()
            print("uniqueID = "); uniqueID.print(printer); println()
            print("globalSessionId = "); globalSessionId.print(printer); println()
            print("startCommandId = "); startCommandId.print(printer); println()
            print("executionConsoleKind = "); executionConsoleKind.print(printer); println()
            print("targetOutput = "); _targetOutput.print(printer); println()
            print("breakpointPresentationUpdated = "); _breakpointPresentationUpdated.print(printer); println()
            print("areBreakpointsMuted = "); _areBreakpointsMuted.print(printer); println()
            print("currentFrame = "); _currentFrame.print(printer); println()
            print("changeFrame = "); _changeFrame.print(printer); println()
            print("suspendContext = "); _suspendContext.print(printer); println()
            print("debuggerAction = "); _debuggerAction.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    
    override fun deepClone(): CodeWithMeDebuggerSessionModel   {
        // Scalars, including the sessionIcon reference, are passed through unchanged; each
        // reactive member, including the two inherited ones, is cloned with deepClonePolymorphic.
        // withId is not called here, unlike in read.
        return CodeWithMeDebuggerSessionModel(
            sessionName,
            sessionIcon,
            executionId,
            testFramework,
            idBased,
            uniqueID,
            globalSessionId,
            startCommandId,
            executionConsoleKind,
            _targetOutput.deepClonePolymorphic(),
            _breakpointPresentationUpdated.deepClonePolymorphic(),
            _areBreakpointsMuted.deepClonePolymorphic(),
            _currentFrame.deepClonePolymorphic(),
            _changeFrame.deepClonePolymorphic(),                _suspendContext.deepClonePolymorphic(),
                    _debuggerAction.deepClonePolymorphic()
                    )
    }
}
