package nope;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks of the running plugin, one per CheckType.
 */
public final class Checks {
    /**
     * Filled in onEnable in the order listed there.
     */
    public static final List<Check> checks = new ArrayList<Check>();
}
