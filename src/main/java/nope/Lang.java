package nope;

/**
 * The texts of messages.yml.
 */
public final class Lang {
    /**
     * Looks the key up on each call; nothing is cached here.
     */
    public static String get(String key) {
        return MessageManager.getMessages().getString(key);
    }
}
