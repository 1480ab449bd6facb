package nope;

/**
 * How many packets a player sent since the time.
 */
final class PlayerCheckData {
    int count;
    long time;

    /**
     * The check argument is not kept; BadPacketsListener sets count and time.
     */
    PlayerCheckData(BadPacketsCheck check) {
    }
}
