package com.zalririx.sdk.api.services.draterio


interface DrateRioServiceListener {
}
