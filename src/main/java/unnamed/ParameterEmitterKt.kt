/*
 * Writes a parenthesized parameter list to a SourceWriter, one line or indented multi-line, and
 * returns the writer for chaining.
 */
package unnamed

internal val UNSUPPORTED_MODIFIERS = setOf(DeclModifier.VARARG, DeclModifier.NOINLINE, DeclModifier.CROSSINLINE)

internal fun emitParameterList(
        list: List<ParameterDecl>,
        codeWriter: SourceWriter,
        mustBeMultiline: Boolean = false,
        emitBlock: (ParameterDecl) -> Unit = {
            it.emit(codeWriter)
        }
): SourceWriter {
    codeWriter.emit("(")
    // An empty list writes only "()", whatever mustBeMultiline says.
    if (list.isNotEmpty()) {
        // More than two parameters, or mustBeMultiline, gives a multi-line layout. For example,
        // two parameters give "(a, b)", while three put a, b and c each on its own indented line,
        // each followed by a comma, with the closing parenthesis on a new line.
        val multiline = list.size > 2 || mustBeMultiline
        if (multiline) {
            codeWriter.emit("\n")
            codeWriter.indent(1)
        }
        list.forEachIndexed { index, parameter ->
            if (index > 0) codeWriter.emit(if (multiline) "\n" else ", ")
            emitBlock(parameter)
            if (multiline) codeWriter.emit(",")
        }
        if (multiline) {
            codeWriter.unindent(1)
            codeWriter.emit("\n")
        }
    }
    return codeWriter.emit(")")
}
