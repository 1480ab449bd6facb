package nope;

/**
 * The types of check; each has its section in config.yml.
 */
public enum CheckType {
    ANGLE("Angle", "angle", "angle.values.kick", "angle.values.high-chance", "angle.values.medium-chance", "angle.values.low-chance"),
    NO_SWING("No Swing", "noswing"),
    /**
     * Indexes 0 and 1 are config keys; 2 to 4 are the text pieces around the packet count and the
     * seconds.
     */
    BAD_PACKETS("Bad Packets", "badpackets", "badpackets.values.interval", "badpackets.values.max-packets", "Sent ", " packets in ", " seconds"),
    FAST_BOW("Fast Bow", "fastbow", "fastbow.values.time", null, null, "Shot the bow faster than it charges"),
    HEAD_ROLL("Head Roll", "headroll"),
    IMPOSSIBLE_INTERACT("Impossible Interact", "impossibleinteract", "Interacted with a liquid"),
    SUSPICIOUS_COMBAT("Suspicious Combat", "suspiciouscombat"),
    /**
     * Index 0 is the least time in milliseconds between counted hits, 1 the hit limit, 2 and 3 the
     * text around the hit count.
     */
    KILL_AURA("Kill Aura", "killaura", "killaura.values.min-interval", "killaura.values.max-hits", "Hit the invisible bot ", " times"),
    MORE_INVENTORY("More Inventory", "moreinventory"),
    PING_SPOOF("Ping Spoof", "pingspoof"),
    SPEED("Speed", "speed"),
    VELOCITY("Velocity", "velocity"),
    SPAM("Spam", "spam", "spam.values.chat-time", "spam.values.command-time"),
    DAMAGE_INDICATOR("Damage Indicator", "damageindicator"),
    FLIGHT("Flight", "flight"),
    ASCII("Ascii", "ascii", "ascii.values.whitelist", "ascii.values.pattern"),
    /**
     * The only entry is a text suffix that follows the count of blocked logins, not a config key.
     */
    BOT_ATTACK("Bot Attack", "botattack", " login attempts blocked in the last second");

    /** The name staff see. */
    public final String name;

    /** The path of the enabled flag. */
    public final String path;

    /** Lets a player bypass the check. */
    public final String permission;

    /** Per index, a config key or a text piece, as the check reads it. */
    public final String[] configPaths;

    /**
     * The section gives both the flag path and the permission: "speed" gives "speed.enabled" and
     * "phoenix.bypass.speed".
     */
    CheckType(String name, String section, String... configPaths) {
        this.name = name;
        this.path = section + ".enabled";
        this.permission = "phoenix.bypass." + section;
        this.configPaths = configPaths;
    }

    /**
     * Read from the config on every call; a missing key reads as false, so the check stays off.
     */
    public boolean isEnabled() {
        return PluginHolder.getConfig().getBoolean(path);
    }
}
