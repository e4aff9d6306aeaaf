/*
 * Stand-in for the game client under NeoForge 1.21, doing the client's part and no more: it sets the
 * client dist, loads the mods named on its command line, constructs the part's @Mod class as the
 * loader would on the client, creates the client and joins the local player. It then plays the
 * player's actions that 003 reads, and after each runs one client tick and one hand render.
 */
package example;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class NeoForgeClient {
    public static final String ACTIONS = "battle, punchy-on, punchy-off, leave, join";

    private final Minecraft client;

    public NeoForgeClient(List<String> mods) throws IOException, ReflectiveOperationException {
        Dist dist = Dist.CLIENT;
        Class<?> modClass = StandInClient.findMod("META-INF/neoforge.mods.toml", Mod.class);
        Mod mod = modClass.getAnnotation(Mod.class);
        List<String> loaded = new ArrayList<>(mods);
        loaded.add(mod.value());
        ModList.setLoaded(loaded);
        if (List.of(mod.dist()).contains(dist)) {
            // Only a no-argument constructor is called here, whereas NeoForge can also pass the
            // mod's IEventBus, ModContainer and Dist to it.
            modClass.getDeclaredConstructor().newInstance();
        }
        client = new Minecraft();
        client.player = new LocalPlayer();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        NeoForgeClient game = new NeoForgeClient(List.of(args));
        StandInClient.play(ACTIONS, game::act);
    }

    /** Plays one action, then one client tick and one hand render, and gives Punchy's state after them. */
    public String act(String action) {
        if (client.player == null && !action.equals("join")) {
            return "not in a world: join first";
        }
        switch (action) {
            case "battle" -> EpicFightCapabilities.getLocalPlayerPatch(client.player).toggleMode();
            case "punchy-on", "punchy-off" -> StandInClient.setPunchyEnabled(action.equals("punchy-on"));
            case "leave" -> client.player = null;
            case "join" -> client.player = new LocalPlayer();
            default -> {
                return "unknown action; the actions are: " + ACTIONS;
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new RenderHandEvent());
        return StandInClient.punchyState();
    }
}
