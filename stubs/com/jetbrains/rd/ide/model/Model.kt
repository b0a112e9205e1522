// Stand-in for the IDE model (com.jetbrains.rd.ide.model): the abstract file id and icon types,
// each with one plain concrete subtype that a caller registers and sends.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class RdFileId : IPrintable {
    /**
     * The companion declares nothing, so reading an unregistered RdFileId subtype fails in this
     * stub, where the framework's declaration would build an unknown instance instead.
     */
    companion object : IAbstractDeclaration<RdFileId>
}

abstract class IconModel : IPrintable {
    companion object : IAbstractDeclaration<IconModel>
}

data class RdPathFileId(val path: String) : RdFileId() {
    override fun print(printer: PrettyPrinter) = printer.print("RdPathFileId($path)")

    companion object : IMarshaller<RdPathFileId> {
        override val _type = RdPathFileId::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdPathFileId(buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPathFileId) = buffer.writeString(value.path)
    }
}

data class NamedIconModel(val name: String) : IconModel() {
    override fun print(printer: PrettyPrinter) = printer.print("NamedIconModel($name)")

    companion object : IMarshaller<NamedIconModel> {
        override val _type = NamedIconModel::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = NamedIconModel(buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamedIconModel) = buffer.writeString(value.name)
    }
}
