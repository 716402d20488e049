package Raldeno;

class Matrix2D {
    public long scaleX;
    public long skewY;
    public long skewX;
    public long scaleY;

    public void transform(FixedVector src, FixedVector dst) {
        dst.x = (src.x * scaleX + src.y * skewX) / 4096;
        dst.y = (src.x * skewY + src.y * scaleY) / 4096;
    }
    
    static FixedVector scratch = new FixedVector();

    /**
     * Builds a rotation by the inverse of the direction of src, scaled in 12-bit fixed point; src
     * must not be zero.
     */
    public static void invert(FixedVector src, Matrix2D inv) {
        scratch.x = src.x;
        scratch.y = src.y;
        scratch.normalize();
        if (scratch.x == 0) {
            // This is the pure vertical case; a negative y gives a negative scale, which acts as a
            // 180-degree turn.
            inv.scaleX = 4096 * 4096 / scratch.y;
            inv.skewX = 0;
            inv.skewY = 0;
            inv.scaleY = 4096 * 4096 / scratch.y;
        } else {
            // d is the squared length after normalization, close to 4096.
            long d = (scratch.x * scratch.x + scratch.y * scratch.y) / 4096;
            inv.scaleX = 4096 *  scratch.y / d;
            inv.skewX = 4096 * (-scratch.x) / d;
            inv.skewY = 4096 *  scratch.x / d;
            inv.scaleY = 4096 *  scratch.y / d;
        }
    }
}
