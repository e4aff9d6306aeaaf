/*
 * Stand-in for Epic Fight's player patch: the player's mode, which the player's key switches.
 */
package yesman.epicfight.world.capabilities.entitypatch.player;

public class PlayerPatch {
    public enum PlayerMode {
        VANILLA,
        EPICFIGHT
    }

    private PlayerMode mode = PlayerMode.VANILLA;

    public PlayerMode getPlayerMode() {
        return mode;
    }

    public boolean isEpicFightMode() {
        return mode == PlayerMode.EPICFIGHT;
    }

    /** What the player's key does: switches between battle mode and the other mode. */
    public void toggleMode() {
        mode = isEpicFightMode() ? PlayerMode.VANILLA : PlayerMode.EPICFIGHT;
    }
}
