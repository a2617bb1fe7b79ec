package screen

/**
 * Screenshot and screen-sharing control of the host activity (BaseActivity implements it,
 * BaseFragment requires it of its context).
 */
interface SecureScreen {
    fun blockScreenshots()
    fun allowScreenshots()
    fun isScreenShared(): Boolean
}
