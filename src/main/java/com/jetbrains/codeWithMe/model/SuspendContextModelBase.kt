package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IAbstractDeclaration

/**
 * The state of a suspended session. Its subtypes travel polymorphically, so each must be
 * registered with the serializers.
 */
abstract class SuspendContextModelBase {
    //companion
    
    companion object : IAbstractDeclaration<SuspendContextModelBase>
}
