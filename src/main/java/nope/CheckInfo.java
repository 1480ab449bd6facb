package nope;

/**
 * One violation, as ViolationTracker reports it.
 */
public final class CheckInfo {
    public final CheckType checkId;
    public final String checkName;
    public final String playerName;
    /** -1 none, 1 low, 2 medium, 3 high. */
    public final int chanceLevel;
    /**
     * Free text shown in the alert, such as the packet count and interval of a bad packets
     * violation.
     */
    public final String value;
    public final float amount;
    /** The message form: 0 kicked, 1 banned, 2 ip-banned, 3 tried, 4 suspected, 5 failed. */
    public int action = 5;

    /**
     * checkName is copied from the type at construction; action starts at 5 (failed) unless set
     * afterwards.
     */
    public CheckInfo(CheckType checkId, String playerName, int chanceLevel, String value, float amount) {
        this.checkId = checkId;
        this.checkName = checkId.name;
        this.playerName = playerName;
        this.chanceLevel = chanceLevel;
        this.value = value;
        this.amount = amount;
    }
}
