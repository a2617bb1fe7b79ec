package ch.bls.vbe.utils.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The app's colour set, written from its callers: lightColorPalette and darkColorPalette pass its
 * 103 colours by position. The names that the screens read stand at the slots whose light/dark
 * values fit them (e.g. textPrimary = Light_TextP/Dark_TextP, colorAccent = the Material secondary
 * of both themes); the slots that no screen reads keep their value under a private slotN name.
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
    var transparent by mutableStateOf(transparent)
        private set
    var background by mutableStateOf(background)
        private set
    private var slot2 by mutableStateOf(slot2)
        private set
    private var slot3 by mutableStateOf(slot3)
        private set
    var foreground2 by mutableStateOf(foreground2)
        private set
    var foreground2Alternative by mutableStateOf(foreground2Alternative)
        private set
    var foreground3 by mutableStateOf(foreground3)
        private set
    private var slot7 by mutableStateOf(slot7)
        private set
    var foreground4 by mutableStateOf(foreground4)
        private set
    var foreground4Alternative by mutableStateOf(foreground4Alternative)
        private set
    var appBar by mutableStateOf(appBar)
        private set
    var textPrimary by mutableStateOf(textPrimary)
        private set
    var textSecondary by mutableStateOf(textSecondary)
        private set
    var textHint by mutableStateOf(textHint)
        private set
    private var slot14 by mutableStateOf(slot14)
        private set
    private var slot15 by mutableStateOf(slot15)
        private set
    private var slot16 by mutableStateOf(slot16)
        private set
    var colorPrimary by mutableStateOf(colorPrimary)
        private set
    var colorAccent by mutableStateOf(colorAccent)
        private set
    var colorTertiary by mutableStateOf(colorTertiary)
        private set
    private var slot20 by mutableStateOf(slot20)
        private set
    var icon by mutableStateOf(icon)
        private set
    private var slot22 by mutableStateOf(slot22)
        private set
    var error by mutableStateOf(error)
        private set
    var bubblePagerDisabled by mutableStateOf(bubblePagerDisabled)
        private set
    var buttonText by mutableStateOf(buttonText)
        private set
    private var slot26 by mutableStateOf(slot26)
        private set
    private var slot27 by mutableStateOf(slot27)
        private set
    private var slot28 by mutableStateOf(slot28)
        private set
    private var slot29 by mutableStateOf(slot29)
        private set
    private var slot30 by mutableStateOf(slot30)
        private set
    var buttonDisabled by mutableStateOf(buttonDisabled)
        private set
    var buttonTextDisabled by mutableStateOf(buttonTextDisabled)
        private set
    var fabBackground by mutableStateOf(fabBackground)
        private set
    private var slot34 by mutableStateOf(slot34)
        private set
    private var slot35 by mutableStateOf(slot35)
        private set
    private var slot36 by mutableStateOf(slot36)
        private set
    private var slot37 by mutableStateOf(slot37)
        private set
    private var slot38 by mutableStateOf(slot38)
        private set
    private var slot39 by mutableStateOf(slot39)
        private set
    private var slot40 by mutableStateOf(slot40)
        private set
    private var slot41 by mutableStateOf(slot41)
        private set
    private var slot42 by mutableStateOf(slot42)
        private set
    private var slot43 by mutableStateOf(slot43)
        private set
    var fabText by mutableStateOf(fabText)
        private set
    var fabIcon by mutableStateOf(fabIcon)
        private set
    private var slot46 by mutableStateOf(slot46)
        private set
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
    private var slot53 by mutableStateOf(slot53)
        private set
    private var slot54 by mutableStateOf(slot54)
        private set
    private var slot55 by mutableStateOf(slot55)
        private set
    private var slot56 by mutableStateOf(slot56)
        private set
    private var slot57 by mutableStateOf(slot57)
        private set
    private var slot58 by mutableStateOf(slot58)
        private set
    private var slot59 by mutableStateOf(slot59)
        private set
    private var slot60 by mutableStateOf(slot60)
        private set
    private var slot61 by mutableStateOf(slot61)
        private set
    private var slot62 by mutableStateOf(slot62)
        private set
    private var slot63 by mutableStateOf(slot63)
        private set
    private var slot64 by mutableStateOf(slot64)
        private set
    private var slot65 by mutableStateOf(slot65)
        private set
    private var slot66 by mutableStateOf(slot66)
        private set
    private var slot67 by mutableStateOf(slot67)
        private set
    private var slot68 by mutableStateOf(slot68)
        private set
    private var slot69 by mutableStateOf(slot69)
        private set
    private var slot70 by mutableStateOf(slot70)
        private set
    private var slot71 by mutableStateOf(slot71)
        private set
    var successSnackbarBackground by mutableStateOf(successSnackbarBackground)
        private set
    var savedTripLabel by mutableStateOf(savedTripLabel)
        private set
    private var slot74 by mutableStateOf(slot74)
        private set
    private var slot75 by mutableStateOf(slot75)
        private set
    private var slot76 by mutableStateOf(slot76)
        private set
    private var slot77 by mutableStateOf(slot77)
        private set
    private var slot78 by mutableStateOf(slot78)
        private set
    private var slot79 by mutableStateOf(slot79)
        private set
    var infoMessageText by mutableStateOf(infoMessageText)
        private set
    private var slot81 by mutableStateOf(slot81)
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
    private var slot87 by mutableStateOf(slot87)
        private set
    var ticketMarked by mutableStateOf(ticketMarked)
        private set
    private var slot89 by mutableStateOf(slot89)
        private set
    private var slot90 by mutableStateOf(slot90)
        private set
    private var slot91 by mutableStateOf(slot91)
        private set
    private var slot92 by mutableStateOf(slot92)
        private set
    private var slot93 by mutableStateOf(slot93)
        private set
    private var slot94 by mutableStateOf(slot94)
        private set
    private var slot95 by mutableStateOf(slot95)
        private set
    private var slot96 by mutableStateOf(slot96)
        private set
    private var slot97 by mutableStateOf(slot97)
        private set
    private var slot98 by mutableStateOf(slot98)
        private set
    private var slot99 by mutableStateOf(slot99)
        private set
    private var slot100 by mutableStateOf(slot100)
        private set
    private var slot101 by mutableStateOf(slot101)
        private set
    var liberoLogoBorder by mutableStateOf(liberoLogoBorder)
        private set

    fun update(other: BlsColors) {
        transparent = other.transparent
        background = other.background
        slot2 = other.slot2
        slot3 = other.slot3
        foreground2 = other.foreground2
        foreground2Alternative = other.foreground2Alternative
        foreground3 = other.foreground3
        slot7 = other.slot7
        foreground4 = other.foreground4
        foreground4Alternative = other.foreground4Alternative
        appBar = other.appBar
        textPrimary = other.textPrimary
        textSecondary = other.textSecondary
        textHint = other.textHint
        slot14 = other.slot14
        slot15 = other.slot15
        slot16 = other.slot16
        colorPrimary = other.colorPrimary
        colorAccent = other.colorAccent
        colorTertiary = other.colorTertiary
        slot20 = other.slot20
        icon = other.icon
        slot22 = other.slot22
        error = other.error
        bubblePagerDisabled = other.bubblePagerDisabled
        buttonText = other.buttonText
        slot26 = other.slot26
        slot27 = other.slot27
        slot28 = other.slot28
        slot29 = other.slot29
        slot30 = other.slot30
        buttonDisabled = other.buttonDisabled
        buttonTextDisabled = other.buttonTextDisabled
        fabBackground = other.fabBackground
        slot34 = other.slot34
        slot35 = other.slot35
        slot36 = other.slot36
        slot37 = other.slot37
        slot38 = other.slot38
        slot39 = other.slot39
        slot40 = other.slot40
        slot41 = other.slot41
        slot42 = other.slot42
        slot43 = other.slot43
        fabText = other.fabText
        fabIcon = other.fabIcon
        slot46 = other.slot46
        loadingBackground = other.loadingBackground
        bottomSheetDrag = other.bottomSheetDrag
        selectorItemBackground = other.selectorItemBackground
        selectorBorder = other.selectorBorder
        selectorTextSelected = other.selectorTextSelected
        selectorTextNotSelected = other.selectorTextNotSelected
        slot53 = other.slot53
        slot54 = other.slot54
        slot55 = other.slot55
        slot56 = other.slot56
        slot57 = other.slot57
        slot58 = other.slot58
        slot59 = other.slot59
        slot60 = other.slot60
        slot61 = other.slot61
        slot62 = other.slot62
        slot63 = other.slot63
        slot64 = other.slot64
        slot65 = other.slot65
        slot66 = other.slot66
        slot67 = other.slot67
        slot68 = other.slot68
        slot69 = other.slot69
        slot70 = other.slot70
        slot71 = other.slot71
        successSnackbarBackground = other.successSnackbarBackground
        savedTripLabel = other.savedTripLabel
        slot74 = other.slot74
        slot75 = other.slot75
        slot76 = other.slot76
        slot77 = other.slot77
        slot78 = other.slot78
        slot79 = other.slot79
        infoMessageText = other.infoMessageText
        slot81 = other.slot81
        ticketOneLeft = other.ticketOneLeft
        verbundLogoBorder = other.verbundLogoBorder
        ticketsIcons = other.ticketsIcons
        ticketActive = other.ticketActive
        profileBubbleBackground = other.profileBubbleBackground
        slot87 = other.slot87
        ticketMarked = other.ticketMarked
        slot89 = other.slot89
        slot90 = other.slot90
        slot91 = other.slot91
        slot92 = other.slot92
        slot93 = other.slot93
        slot94 = other.slot94
        slot95 = other.slot95
        slot96 = other.slot96
        slot97 = other.slot97
        slot98 = other.slot98
        slot99 = other.slot99
        slot100 = other.slot100
        slot101 = other.slot101
        liberoLogoBorder = other.liberoLogoBorder
    }

    fun copy(): BlsColors = BlsColors(
        transparent,
        background,
        slot2,
        slot3,
        foreground2,
        foreground2Alternative,
        foreground3,
        slot7,
        foreground4,
        foreground4Alternative,
        appBar,
        textPrimary,
        textSecondary,
        textHint,
        slot14,
        slot15,
        slot16,
        colorPrimary,
        colorAccent,
        colorTertiary,
        slot20,
        icon,
        slot22,
        error,
        bubblePagerDisabled,
        buttonText,
        slot26,
        slot27,
        slot28,
        slot29,
        slot30,
        buttonDisabled,
        buttonTextDisabled,
        fabBackground,
        slot34,
        slot35,
        slot36,
        slot37,
        slot38,
        slot39,
        slot40,
        slot41,
        slot42,
        slot43,
        fabText,
        fabIcon,
        slot46,
        loadingBackground,
        bottomSheetDrag,
        selectorItemBackground,
        selectorBorder,
        selectorTextSelected,
        selectorTextNotSelected,
        slot53,
        slot54,
        slot55,
        slot56,
        slot57,
        slot58,
        slot59,
        slot60,
        slot61,
        slot62,
        slot63,
        slot64,
        slot65,
        slot66,
        slot67,
        slot68,
        slot69,
        slot70,
        slot71,
        successSnackbarBackground,
        savedTripLabel,
        slot74,
        slot75,
        slot76,
        slot77,
        slot78,
        slot79,
        infoMessageText,
        slot81,
        ticketOneLeft,
        verbundLogoBorder,
        ticketsIcons,
        ticketActive,
        profileBubbleBackground,
        slot87,
        ticketMarked,
        slot89,
        slot90,
        slot91,
        slot92,
        slot93,
        slot94,
        slot95,
        slot96,
        slot97,
        slot98,
        slot99,
        slot100,
        slot101,
        liberoLogoBorder,
    )
}
