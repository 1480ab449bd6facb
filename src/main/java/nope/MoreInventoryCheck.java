package nope;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;

/**
 * The Class MoreInventoryCheck.
 */
public final class MoreInventoryCheck extends Check {
	
	public MoreInventoryCheck() {
		super(CheckType.MORE_INVENTORY);
	}
	
	/**
	 * @Override Checks whether a player is moving at the same time as having something in their chest/crafting inventory.
	 *
	 * @param e the instance of PlayerMoveEvent passed from listener
	 */
	@Override
	public final void handle(PlayerMoveEvent e)
	{
		//If checks are disabled, return.
		if(!CheckType.MORE_INVENTORY.isEnabled()){
			return;
		}
		
		// Get player for convenience
		Player p = e.getPlayer();
		
		// If player has permissions; return
		if (p.hasPermission(CheckType.MORE_INVENTORY.permission))
			return;
		
		// Only check players without velocity who actually change their horizontal position
		if ((p.getVelocity().getX() != 0 || p.getVelocity().getZ() != 0) || (e.getTo().getX() == e.getFrom().getX()) && (e.getTo().getZ() == e.getFrom().getZ())) {
			// Since && binds tighter than ||, this returns on any horizontal velocity or when X
			// and Z are both unchanged, so purely vertical moves are skipped.
			return;
		}
		
		// Get the players open inventory(plus crafting)
		InventoryView pInv = p.getOpenInventory();
		
		// Any non-empty, non-air slot in the top inventory blocks the move and closes the
		// inventory.
		for (int i = 0; i < pInv.getTopInventory().getContents().length; i++)
		{
			if (pInv.getTopInventory().getContents()[i] != null && (pInv.getTopInventory().getContents()[i].getType() != Material.AIR)) {
					
				e.setCancelled(true);
				p.closeInventory();
			}
		}
	}
}
