package legs

import android.content.Context
import androidx.annotation.DrawableRes
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg

/**
 * Icon and platform word of a leg's means of transport. The mode is taken from the HAFAS category
 * code of the leg's first product, as the bit 1 shl catCode: the same bits as a station's transport
 * code (see LocationViewHolder), where trains are 1, 2, 4, 8 and 32, ships 16, buses 64, cableways
 * 128, metros 256, trams 512 and car trains 4096. A leg without a readable code counts as a train.
 */
object LegIcons {

    private const val TRAIN = 1 or 2 or 4 or 8 or 32
    private const val SHIP = 16
    private const val BUS = 64
    private const val CABLEWAY = 128
    private const val METRO = 256
    private const val TRAM = 512
    private const val CAR_TRAIN = 4096

    private fun transportCode(leg: Leg): Int {
        val catCode = leg.products?.firstOrNull()?.catCode?.toIntOrNull() ?: return TRAIN
        return if (catCode in 0..30) 1 shl catCode else TRAIN
    }

    @DrawableRes
    fun iconRes(leg: Leg): Int {
        val code = transportCode(leg)
        return when {
            code and TRAIN != 0 -> R.drawable.ic_train
            code and BUS != 0 -> R.drawable.ic_bus
            code and TRAM != 0 -> R.drawable.ic_tram
            code and METRO != 0 -> R.drawable.ic_subway
            code and SHIP != 0 -> R.drawable.ic_boat
            code and CABLEWAY != 0 -> R.drawable.ic_funicular
            code and CAR_TRAIN != 0 -> R.drawable.ic_autoverlad
            else -> R.drawable.ic_train
        }
    }

    /**
     * The word for where the leg stops: a stand for buses and trams, a pier for ships, else a
     * platform.
     */
    fun label(context: Context, leg: Leg): String {
        val code = transportCode(leg)
        return context.getString(
            when {
                code and (BUS or TRAM) != 0 -> R.string.legs_label_stand
                code and SHIP != 0 -> R.string.legs_label_pier
                else -> R.string.legs_label_platform
            }
        )
    }
}
