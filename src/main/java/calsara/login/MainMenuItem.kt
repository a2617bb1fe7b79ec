package calsara.login

/** The CalsaRa account pages a client can open. */
enum class MainMenuItem {
    ACCOUNT_MANAGEMENT,
    LOGIN_DATA_MANAGEMENT,
    LINK_CARD_MANAGEMENT,
    INFO_ABOS,
    INFO_CALSARA,
    CONTACT_FORM
}
