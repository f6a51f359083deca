/*
 * Prints each row's three texts with their colours, naming green and red and showing any other
 * colour as eight hex digits of ARGB.
 */
package com.draroren.cryptoview

import android.graphics.Color
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a user would, Robolectric playing Android (App, then MainActivity), against the
 * quote server that -Diex.endpoint names, and prints each row of the quote list once the three
 * fetched quotes show. Not one of the tests (surefire's includes don't match it); see the README.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    private fun colourName(colour: Int) = when (colour) {
        Color.GREEN -> "green"
        Color.RED -> "red"
        else -> String.format("#%08X", colour)
    }

    @Test
    fun launch() {
        // launchMainActivity waits at most ten seconds for three rows and then returns anyway, so
        // whatever rows are on screen get printed and the run passes without asserting anything.
        for (row in rowsOnScreen(launchMainActivity(3))) {
            println(listOf(row.textViewSymbol, row.textViewAsk, row.textViewBid)
                    .joinToString("  ") { "${it.text} (${colourName(it.currentTextColor)})" })
        }
    }
}
