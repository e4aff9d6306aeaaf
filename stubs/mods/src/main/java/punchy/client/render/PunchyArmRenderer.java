/*
 * Stand-in for Punchy's first-person arm renderer: only the switch that leaves the arms out.
 */
package punchy.client.render;

public final class PunchyArmRenderer {
    private static boolean firstPersonHidden;

    private PunchyArmRenderer() {
    }

    /** From now on, leaves the first-person arms out (true) or draws them again (false). */
    public static void setFirstPersonHidden(boolean hidden) {
        firstPersonHidden = hidden;
    }

    public static boolean isFirstPersonHidden() {
        return firstPersonHidden;
    }
}
