package com.zalririx.sdk.api.services.http


interface ZalririxApiRequestBuilder {
}
