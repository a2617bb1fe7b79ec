package ch.bls.vbe.domain.model.hafas.tripV2

/**
 * Kinds of leg; LegList compares against WALK and JNY to find boundary legs.
 */
enum class LegType {
  UNKNOWN,WALK,
  TRSF,
  CHKI,
  CHKO,
  JNY,
}
