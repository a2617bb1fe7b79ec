package ch.sbb.spc

/** The gender claim of [UserInfo]. */
enum class UserInfoGender {
    MALE, FEMALE, OTHER
}
