package com.quarotra.highlightpro.parameter

/**
 * Where the tips view goes, relative to the highlighted view and the screen; combine with +.
 */
class Constraints private constructor(internal val rules: Set<Rule>) {
    internal enum class Rule { TOP_TO_BOTTOM_OF_HIGHLIGHT, START_TO_START_OF_PARENT, END_TO_END_OF_PARENT }

    operator fun plus(other: Constraints) = Constraints(rules + other.rules)

    companion object {
        val TopToBottomOfHighlight = Constraints(setOf(Rule.TOP_TO_BOTTOM_OF_HIGHLIGHT))
        val StartToStartOfParent = Constraints(setOf(Rule.START_TO_START_OF_PARENT))
        val EndToEndOfParent = Constraints(setOf(Rule.END_TO_END_OF_PARENT))
    }
}
