package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IAbstractDeclaration

/**
 * An action sent to the debugger. Its subtypes travel polymorphically, so each must be registered
 * with the serializers.
 */
abstract class DebuggerActionModelBase {
    //companion
    
    companion object : IAbstractDeclaration<DebuggerActionModelBase>
}
