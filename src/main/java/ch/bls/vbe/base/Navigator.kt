package ch.bls.vbe.base

import app.navigation.r_2

/**
 * The host activity implements this, and BaseBottomSheet refuses to attach to any other context.
 */
interface Navigator {

    fun navigate(destination: r_2)
}
