package nope;

/**
 * What a check does when it fires: cancel the player's action, notify staff.
 */
public class CheckResult {
	
	public boolean cancelled;
	
	public boolean notify;
	
	/**
	 * Check.runCheck fills both flags from the cancel and notify keys of the check's config
	 * section.
	 */
	public CheckResult(final boolean cancelled, final boolean notify) {
		
		this.cancelled = cancelled;
		this.notify = notify;
	}
	
	public boolean isCancelled() {
		
		return cancelled;
	}
	
	public boolean isNotify() {
		
		return notify;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}
}
