/*
 * A 2x2 fixed-point matrix, with 4096 as 1.0, that acts on a vector's x and z. invert fills one
 * that turns a given direction onto the +z axis.
 */
package Raldeno;

class Matrix2D {
    public long scaleX;
    public long skewY;
    public long skewX;
    public long scaleY;

    public void transform(FixedVector src, FixedVector dst) {
        dst.x = (src.x * scaleX + src.z * skewX) / 4096;
        dst.z = (src.x * skewY + src.z * scaleY) / 4096;
    }
    
    static FixedVector scratch = new FixedVector();

    public static void invert(FixedVector src, Matrix2D inv) {
        scratch.x = src.x;
        scratch.z = src.z;
        scratch.normalize();
        if (scratch.x == 0) {
            inv.scaleX = 4096 * 4096 / scratch.z;
            inv.skewX = 0;
            inv.skewY = 0;
            inv.scaleY = 4096 * 4096 / scratch.z;
        } else {
            // d is the squared length over 4096, and the rows (z, -x) and (x, z) map a unit (4096,
            // 0) to (0, 4096).
            long d = (scratch.x * scratch.x + scratch.z * scratch.z) / 4096;
            inv.scaleX = 4096 *  scratch.z / d;
            inv.skewX = 4096 * (-scratch.x) / d;
            inv.skewY = 4096 *  scratch.x / d;
            inv.scaleY = 4096 *  scratch.z / d;
        }
    }
}
