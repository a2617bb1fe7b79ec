package text.style

import text.style.n_2

/**
 * Each call returns a new n_2, and no instance is shared.
 */
fun create(): n_2 {
    return n_2()
}
