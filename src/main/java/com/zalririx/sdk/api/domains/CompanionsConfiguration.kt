package com.zalririx.sdk.api.domains


interface CompanionsConfiguration {
}
