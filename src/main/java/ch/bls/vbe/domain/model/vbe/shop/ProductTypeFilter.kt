/*
 * Lists the three product-type filter choices: single tickets, subscriptions, multi-journey cards.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class ProductTypeFilter {
    EINZELBILLETTE,
    ABONNEMENTE,
    MEHRFAHRTENKARTE
}
