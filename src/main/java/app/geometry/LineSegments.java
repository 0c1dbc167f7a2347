/*
 * Tests whether two line segments meet using only cross-product signs, after shifting everything
 * so the first segment starts at the origin. Touching at an endpoint and overlapping collinear
 * segments both count as meeting.
 */
package app.geometry;

public abstract class LineSegments implements Cloneable {
    /**
     * Tests whether segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4).
     */
    public static boolean intersects(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        double bx = x2 - x1;
        double by = y2 - y1;
        double cx = x3 - x1;
        double cy = y3 - y1;
        double dx = x4 - x1;
        double dy = y4 - y1;
        // These give the side of the first segment's line on which the third and fourth points
        // lie; both zero means all four points are collinear.
        double cross3 = bx * cy - cx * by;
        double cross4 = bx * dy - dx * by;
        if (cross3 == 0.0D && cross4 == 0.0D) {
            if (bx != 0.0D) {
                return dx * cx <= 0.0D || (cx * bx >= 0.0D && !(bx > 0.0D ? !(cx <= bx) && !(dx <= bx) : !(cx >= bx) && !(dx >= bx)));
            } else if (by != 0.0D) {
                return dy * cy <= 0.0D || (cy * by >= 0.0D && !(by > 0.0D ? !(cy <= by) && !(dy <= by) : !(cy >= by) && !(dy >= by)));
            } else {
                return false;
            }
        } else {
            double cross34 = cx * dy - dx * cy;
            // The second product puts the first segment's two ends on opposite sides of the line
            // through the other segment, so each segment must straddle the other's line.
            return cross3 * cross4 <= 0.0D && (cross3 + cross34 - cross4) * cross34 <= 0.0D;
        }
    }
}
