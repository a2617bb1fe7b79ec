/*
 * Contract for hosts that carry out navigation to NavDirections destinations.
 */
package ch.bls.vbe.base

import androidx.navigation.NavDirections

interface Navigator {

    fun navigate(destination: NavDirections)
}
