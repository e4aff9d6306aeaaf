/*
 * Stand-in for Punchy's settings: DATA stays null until load() fills it with the defaults.
 */
package punchy.config;

public final class PunchyConfig {
    public static Data DATA;

    private PunchyConfig() {
    }

    public static void load() {
        DATA = new Data();
    }

    public static final class Data {
        /** The user's switch for the whole of Punchy. */
        public boolean enableMod = true;
    }
}
