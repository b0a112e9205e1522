/*
 * Three constants whose ordinals run from Console 0 to TestRunner 2.
 */
package com.jetbrains.codeWithMe.model

/**
 * Where a run shows its output. Sent by ordinal, so constants are only ever appended.
 */
enum class ExecutionConsoleKind {
    Console,
    Terminal,
    TestRunner
}
