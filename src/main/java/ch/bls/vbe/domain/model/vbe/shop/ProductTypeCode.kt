package ch.bls.vbe.domain.model.vbe.shop

enum class ProductTypeCode {
    EINZELBILLETT, // Einzelbillette
    ABONNEMENT, //Abonnemente
    MEHRFAHRTENKARTE, // Mehrfahrtenkarte
    UNKNOWN // Das müssen wir anzeigen, falls der Server was schickt, was wir als Client nicht kennen
}
