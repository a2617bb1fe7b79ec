package app.ui.style

/**
 * Text geometric transformation. This can be used for applying shear transformation to the text.
 */
class TextGeometricTransform(

    /**
     * The horizontal scale factor.
     */
    val scaleX: Float = 1.0f,

    /**
     * The horizontal skew factor.
     */
    val skewX: Float = 0.0f
) {
    /**
     * Returns true if this instance is equivalent to [other].
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false

        // Fields are compared as plain floats, and the same two fields feed hashCode, so equal
        // transforms hash alike.
        if (scaleX != other.scaleX) return false
        if (skewX != other.skewX) return false

        return true
    }

    /**
     * Returns hash code of this object.
     */
    override fun hashCode(): Int {
        var result = scaleX.hashCode()
        // Default (1f, 0f) hashes to 31 * 1065353216 + 0, which wraps in Int to -1333788672.
        result = 31 * result + skewX.hashCode()
        return result
    }

    /**
     * Returns String representation of this object.
     */
    override fun toString(): String {
        return "TextGeometricTransform(" +
                "scaleX=$scaleX, " +
                "skewX=$skewX)"
    }

    /**
     * Both fields are vals, so this one shared instance can be reused anywhere no transform is
     * wanted.
     */
    companion object {
        /**
         * Default text geometric transformation. It applies no transformation.
         */
        val Default = TextGeometricTransform(scaleX = 1.0f, skewX = 0.0f)
    }
}
