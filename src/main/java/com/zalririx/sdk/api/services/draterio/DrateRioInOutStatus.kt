package com.zalririx.sdk.api.services.draterio

/**
 * DrateRio's verdict on the traveller: in or out of the vehicle. The names are the server's.
 */
enum class DrateRioInOutStatus {
    `in`,
    out
}
