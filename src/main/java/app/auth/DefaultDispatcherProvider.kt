/*
 * Relies entirely on DispatcherProvider's default getters.
 */
package app.auth

class DefaultDispatcherProvider : DispatcherProvider
