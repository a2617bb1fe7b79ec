/*
 * Lists three identity assurance levels, with ordinals 0 to 2 in declaration order.
 */
package calsara.login

enum class IdentityAssuranceLevel {
    IAL1, IAL2, IAL3
}
