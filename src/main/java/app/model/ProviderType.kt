/*
 * Enumerates provider types, with UNKNOWN as a member beside the named ones.
 */
package app.model

enum class ProviderType {
    NOVA, VBE, KUNDENKONTO, HAFAS, ZALRIRIX, UNKNOWN
}
