// Stand-in for the framework's printing (com.jetbrains.rd.util.string): an indenting text builder.
package com.jetbrains.rd.util.string

interface IPrintable {
    fun print(printer: PrettyPrinter)
}

class PrettyPrinter {
    private val text = StringBuilder()
    private var level = 0
    private var lineStart = true

    fun print(value: String) {
        if (lineStart && value.isNotEmpty()) { text.append("  ".repeat(level)); lineStart = false }
        text.append(value)
    }

    fun println(value: String = "") { print(value); text.append('\n'); lineStart = true }

    fun indent(block: PrettyPrinter.() -> Unit) { level++; block(); level-- }

    override fun toString() = text.toString()
}

fun Any?.print(printer: PrettyPrinter) = when (this) {
    is IPrintable -> print(printer)
    is String -> printer.print("\"$this\"")
    is ByteArray -> printer.print(contentToString())
    else -> printer.print(toString())
}
