package calsara.login

/** Implemented by a host that wants to know when the card shows invalid data. */
interface InvalidDataListener {
    fun onInvalidData()
}
