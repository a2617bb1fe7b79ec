package app.navigation

/**
 * Constructs a [NavOptions] using the [NavOptionsBuilder] DSL.
 */
fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions {
    // Every call starts from a fresh builder, so no settings carry over.
    return NavOptionsBuilder().apply(optionsBuilder).build()
}
