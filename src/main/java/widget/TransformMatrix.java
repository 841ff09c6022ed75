package widget;

/**
 * A 2-D vector, such as the span from one finger to the other.
 */
public class TransformMatrix {
    public float x, y;

    public void set(TransformMatrix other) {
        // Copies the two floats, so later changes to other do not reach this vector.
        x = other.x;
        y = other.y;
    }

    /**
     * The signed angle, in degrees, that turns a onto b; positive is clockwise on screen, as in
     * View.setRotation.
     */
    public static float angleBetween(TransformMatrix a, TransformMatrix b) {
        // For a = (1, 0) and b = (0, 1), cross is 1 and dot is 0, which gives 90°; y grows
        // downward on screen, so that turn is clockwise.
        double cross = a.x * b.y - a.y * b.x;
        double dot = a.x * b.x + a.y * b.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
