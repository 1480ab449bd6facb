package nope;

public enum AngleUtil {
    INSTANCE;

    /** Wraps an angle in degrees into [-180, 180). */
    public double normalize(double angle) {
        // Adding 360 before the second modulo keeps negative angles in range: -190 gives 170, and
        // 180 gives -180.
        return ((angle + 180) % 360 + 360) % 360 - 180;
    }
}
