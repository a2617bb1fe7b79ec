/*
 * Keeps one theme palette as Compose snapshot state that is changed in place rather than replaced.
 * The constructor receives every colour position, the named ones become properties with private
 * setters, and update writes those from another instance. copy goes the other way: it turns the
 * kept colours back into constructor arguments and puts Color.Unspecified at each unkept position.
 * Because the same object stays in use, code that captured it sees later palettes after update.
 */
package ch.bls.vbe.utils.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The app's colour set: lightColorPalette and darkColorPalette pass its 103 colours by position.
 * The names that the screens read stand at the slots whose light/dark values fit them (e.g.
 * textPrimary = Light_TextP/Dark_TextP, colorAccent = the Material secondary of both themes); the
 * slotN parameters, which no screen reads, are taken and not kept.
 * Each colour is Compose state, so update() recomposes the readers of a changed colour.
 */
class BlsColors(
    transparent: Color,
    background: Color,
    slot2: Color,
    slot3: Color,
    foreground2: Color,
    foreground2Alternative: Color,
    foreground3: Color,
    slot7: Color,
    foreground4: Color,
    foreground4Alternative: Color,
    appBar: Color,
    textPrimary: Color,
    textSecondary: Color,
    textHint: Color,
    slot14: Color,
    slot15: Color,
    slot16: Color,
    colorPrimary: Color,
    colorAccent: Color,
    colorTertiary: Color,
    slot20: Color,
    icon: Color,
    slot22: Color,
    error: Color,
    bubblePagerDisabled: Color,
    buttonText: Color,
    slot26: Color,
    slot27: Color,
    slot28: Color,
    slot29: Color,
    slot30: Color,
    buttonDisabled: Color,
    buttonTextDisabled: Color,
    fabBackground: Color,
    slot34: Color,
    slot35: Color,
    slot36: Color,
    slot37: Color,
    slot38: Color,
    slot39: Color,
    slot40: Color,
    slot41: Color,
    slot42: Color,
    slot43: Color,
    fabText: Color,
    fabIcon: Color,
    slot46: Color,
    loadingBackground: Color,
    bottomSheetDrag: Color,
    selectorItemBackground: Color,
    selectorBorder: Color,
    selectorTextSelected: Color,
    selectorTextNotSelected: Color,
    slot53: Color,
    slot54: Color,
    slot55: Color,
    slot56: Color,
    slot57: Color,
    slot58: Color,
    slot59: Color,
    slot60: Color,
    slot61: Color,
    slot62: Color,
    slot63: Color,
    slot64: Color,
    slot65: Color,
    slot66: Color,
    slot67: Color,
    slot68: Color,
    slot69: Color,
    slot70: Color,
    slot71: Color,
    successSnackbarBackground: Color,
    savedTripLabel: Color,
    slot74: Color,
    slot75: Color,
    slot76: Color,
    slot77: Color,
    slot78: Color,
    slot79: Color,
    infoMessageText: Color,
    slot81: Color,
    ticketOneLeft: Color,
    verbundLogoBorder: Color,
    ticketsIcons: Color,
    ticketActive: Color,
    profileBubbleBackground: Color,
    slot87: Color,
    ticketMarked: Color,
    slot89: Color,
    slot90: Color,
    slot91: Color,
    slot92: Color,
    slot93: Color,
    slot94: Color,
    slot95: Color,
    slot96: Color,
    slot97: Color,
    slot98: Color,
    slot99: Color,
    slot100: Color,
    slot101: Color,
    liberoLogoBorder: Color,
) {
    // Each kept colour is snapshot state seeded from the constructor argument of the same name.
    // The private setter leaves update as the only way to change it once built, and a composable
    // that reads it is recomposed when it changes.
    var transparent by mutableStateOf(transparent)
        private set
    var background by mutableStateOf(background)
        private set
    // foreground2 and foreground2Alternative come from positions 4 and 5, behind the unkept slot2
    // and slot3; foreground3 follows at 6.
    var foreground2 by mutableStateOf(foreground2)
        private set
    var foreground2Alternative by mutableStateOf(foreground2Alternative)
        private set
    var foreground3 by mutableStateOf(foreground3)
        private set
    // foreground4 and foreground4Alternative take positions 8 and 9, with the unkept slot7 just
    // before them.
    var foreground4 by mutableStateOf(foreground4)
        private set
    var foreground4Alternative by mutableStateOf(foreground4Alternative)
        private set
    var appBar by mutableStateOf(appBar)
        private set
    // textPrimary and textSecondary come from positions 11 and 12, right after appBar at 10, with
    // textHint at 13.
    var textPrimary by mutableStateOf(textPrimary)
        private set
    var textSecondary by mutableStateOf(textSecondary)
        private set
    var textHint by mutableStateOf(textHint)
        private set
    // colorPrimary, colorAccent and colorTertiary sit at positions 17 to 19, after the unkept
    // slots 14 to 16.
    var colorPrimary by mutableStateOf(colorPrimary)
        private set
    var colorAccent by mutableStateOf(colorAccent)
        private set
    var colorTertiary by mutableStateOf(colorTertiary)
        private set
    // icon at 21 and error at 23 are separated by slot22; bubblePagerDisabled follows error at 24.
    var icon by mutableStateOf(icon)
        private set
    var error by mutableStateOf(error)
        private set
    var bubblePagerDisabled by mutableStateOf(bubblePagerDisabled)
        private set
    // buttonText at 25 is followed by five unkept slots, so buttonDisabled lands at 31.
    var buttonText by mutableStateOf(buttonText)
        private set
    var buttonDisabled by mutableStateOf(buttonDisabled)
        private set
    var buttonTextDisabled by mutableStateOf(buttonTextDisabled)
        private set
    // fabBackground at 33 and fabText at 44 enclose ten unkept positions, 34 to 43.
    var fabBackground by mutableStateOf(fabBackground)
        private set
    var fabText by mutableStateOf(fabText)
        private set
    // fabIcon at 45 is followed by slot46 before loadingBackground at 47.
    var fabIcon by mutableStateOf(fabIcon)
        private set
    // loadingBackground through selectorTextNotSelected fill positions 47 to 52 without a gap.
    var loadingBackground by mutableStateOf(loadingBackground)
        private set
    var bottomSheetDrag by mutableStateOf(bottomSheetDrag)
        private set
    var selectorItemBackground by mutableStateOf(selectorItemBackground)
        private set
    var selectorBorder by mutableStateOf(selectorBorder)
        private set
    var selectorTextSelected by mutableStateOf(selectorTextSelected)
        private set
    var selectorTextNotSelected by mutableStateOf(selectorTextNotSelected)
        private set
    // successSnackbarBackground at 72 follows the longest unkept run, slot53 to slot71, and
    // savedTripLabel takes 73.
    var successSnackbarBackground by mutableStateOf(successSnackbarBackground)
        private set
    var savedTripLabel by mutableStateOf(savedTripLabel)
        private set
    // infoMessageText is at 80; ticketOneLeft through profileBubbleBackground then take 82 to 86,
    // and ticketMarked takes 88.
    var infoMessageText by mutableStateOf(infoMessageText)
        private set
    var ticketOneLeft by mutableStateOf(ticketOneLeft)
        private set
    var verbundLogoBorder by mutableStateOf(verbundLogoBorder)
        private set
    var ticketsIcons by mutableStateOf(ticketsIcons)
        private set
    var ticketActive by mutableStateOf(ticketActive)
        private set
    var profileBubbleBackground by mutableStateOf(profileBubbleBackground)
        private set
    var ticketMarked by mutableStateOf(ticketMarked)
        private set
    // liberoLogoBorder is the last position, 102, after slot89 to slot101.
    var liberoLogoBorder by mutableStateOf(liberoLogoBorder)
        private set

    // Copies all 39 kept colours from other into this instance's state, so holders of this object
    // see the new palette without replacing it. mutableStateOf's default policy ignores writes of
    // an equal value: if other differs only in error, only the readers of error are invalidated.
    fun update(other: BlsColors) {
        // Each property is separate state, so the order of these writes has no effect on the
        // result.
        transparent = other.transparent
        background = other.background
        foreground2 = other.foreground2
        foreground2Alternative = other.foreground2Alternative
        foreground3 = other.foreground3
        foreground4 = other.foreground4
        foreground4Alternative = other.foreground4Alternative
        appBar = other.appBar
        textPrimary = other.textPrimary
        textSecondary = other.textSecondary
        textHint = other.textHint
        colorPrimary = other.colorPrimary
        colorAccent = other.colorAccent
        colorTertiary = other.colorTertiary
        icon = other.icon
        error = other.error
        bubblePagerDisabled = other.bubblePagerDisabled
        buttonText = other.buttonText
        buttonDisabled = other.buttonDisabled
        buttonTextDisabled = other.buttonTextDisabled
        fabBackground = other.fabBackground
        fabText = other.fabText
        fabIcon = other.fabIcon
        loadingBackground = other.loadingBackground
        bottomSheetDrag = other.bottomSheetDrag
        selectorItemBackground = other.selectorItemBackground
        selectorBorder = other.selectorBorder
        selectorTextSelected = other.selectorTextSelected
        selectorTextNotSelected = other.selectorTextNotSelected
        successSnackbarBackground = other.successSnackbarBackground
        savedTripLabel = other.savedTripLabel
        infoMessageText = other.infoMessageText
        ticketOneLeft = other.ticketOneLeft
        verbundLogoBorder = other.verbundLogoBorder
        ticketsIcons = other.ticketsIcons
        ticketActive = other.ticketActive
        profileBubbleBackground = other.profileBubbleBackground
        ticketMarked = other.ticketMarked
        liberoLogoBorder = other.liberoLogoBorder
    }

    // Builds a new instance with its own state holding the same kept colours. Arguments are
    // positional, so each kept colour must stand at its parameter's index, and slotN sits at index
    // N; for example, slot26 to slot30 lie between buttonText and buttonDisabled. Slot values are
    // never stored, so the copy always carries Color.Unspecified in those positions.
    fun copy(): BlsColors = BlsColors(
        transparent,
        background,
        Color.Unspecified,
        Color.Unspecified,
        foreground2,
        foreground2Alternative,
        foreground3,
        Color.Unspecified,
        foreground4,
        foreground4Alternative,
        appBar,
        textPrimary,
        textSecondary,
        textHint,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        colorPrimary,
        colorAccent,
        colorTertiary,
        Color.Unspecified,
        icon,
        Color.Unspecified,
        error,
        bubblePagerDisabled,
        buttonText,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        buttonDisabled,
        buttonTextDisabled,
        fabBackground,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        fabText,
        fabIcon,
        Color.Unspecified,
        loadingBackground,
        bottomSheetDrag,
        selectorItemBackground,
        selectorBorder,
        selectorTextSelected,
        selectorTextNotSelected,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        successSnackbarBackground,
        savedTripLabel,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        infoMessageText,
        Color.Unspecified,
        ticketOneLeft,
        verbundLogoBorder,
        ticketsIcons,
        ticketActive,
        profileBubbleBackground,
        Color.Unspecified,
        ticketMarked,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        liberoLogoBorder,
    )
}
