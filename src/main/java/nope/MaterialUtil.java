package nope;

import org.bukkit.Material;

/**
 * The Class MaterialUtil.
 */
public final class MaterialUtil {
	
	/**
	 * Checks if is excluded.
	 *
	 * @param m the material
	 * @return true, if is excluded
	 */
	public static boolean isExcluded(Material m) {
		int itemID = m.getId();
		// Only these six numeric ids count as excluded; every other material returns false.
		if (itemID == 333 || itemID == 444 || itemID == 445 || itemID == 446 || itemID == 447 ||itemID == 448) {
			return true;
		}
		return false;
	}
	
}
