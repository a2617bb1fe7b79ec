package ch.bls.vbe.data.model.vbe.shop

/**
 * DTO for the Customer Segment
 * @property code: String - code identifying the segment
 * @property description:String? - description of the segment - may be null
 * @property gender:String? - A string representing the gender of the segment - may be null
 * @property minAge:Int? - Lowest age
 * @property maxAge:Int? - highest age
 *
 */
data class CustomerSegmentDto(
    val code:String,
    val description:String?,
    val gender:String?,
    val minAge:Int?,
    val maxAge:Int?
)
