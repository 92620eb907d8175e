/*
 * Holds four packed long colors, one per corner, which are compared corner by corner through
 * ColorUtils.equal and hashed from all four values.
 */
package unnamed;

public final class QuadColor {
    public final long topLeft;
    public final long topRight;
    public final long bottomRight;
    public final long bottomLeft;

    public QuadColor(long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * A null or non-QuadColor argument gives false; otherwise the corners are checked clockwise
     * from top-left, and the first mismatch returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuadColor)) {
            return false;
        }
        QuadColor quadColor = (QuadColor) obj;
        if (ColorUtils.equal(this.topLeft, quadColor.topLeft) && ColorUtils.equal(this.topRight, quadColor.topRight) && ColorUtils.equal(this.bottomRight, quadColor.bottomRight) && ColorUtils.equal(this.bottomLeft, quadColor.bottomLeft)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Seeds with topLeft's hash times 31, folds in topRight and then bottomRight through
        // HashUtils.combine, and adds bottomLeft's hash last.
        return Long.hashCode(this.bottomLeft) + HashUtils.combine(HashUtils.combine(Long.hashCode(this.topLeft) * 31, 31, this.topRight), 31, this.bottomRight);
    }
}
