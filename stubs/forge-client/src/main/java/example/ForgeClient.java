/*
 * Stand-in for the game client under Forge 1.20.1, doing the client's part and no more: it sets the
 * client dist, loads the mods named on its command line, constructs the part's @Mod class as the
 * loader would, creates the client and joins the local player. It then plays the player's actions,
 * and after each runs one client tick (both phases) and one hand render.
 */
package example;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bettercombat.client.BetterCombatMinecraft;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class ForgeClient {
	public static final String ACTIONS = "battle, swing-start, swing-end, hold ITEM, prefer ITEM, adaptive, punchy-on, punchy-off, leave, join";

	private final Minecraft client;
	/** The game's items, one instance a name. */
	private final Map<String, Item> items = new HashMap<>();

	public ForgeClient(List<String> mods) throws IOException, ReflectiveOperationException {
		FMLEnvironment.dist = Dist.CLIENT;
		Class<?> modClass = StandInClient.findMod("META-INF/mods.toml", Mod.class);
		List<String> loaded = new ArrayList<>(mods);
		loaded.add(modClass.getAnnotation(Mod.class).value());
		ModList.setLoaded(loaded);
		modClass.getDeclaredConstructor().newInstance();
		client = mods.contains("bettercombat") ? new BetterCombatMinecraft() : new Minecraft();
		client.f_91074_ = new LocalPlayer();
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		ForgeClient game = new ForgeClient(List.of(args));
		StandInClient.play(ACTIONS, game::act);
	}

	/** Plays one action, then one client tick and one hand render, and gives Punchy's state after them. */
	public String act(String action) {
		String[] words = action.split("\\s+", 2);
		LocalPlayer player = client.f_91074_;
		if (player == null && !words[0].equals("join")) {
			return "not in a world: join first";
		}
		if (words[0].startsWith("swing-") && !(client instanceof BetterCombatMinecraft)) {
			return "bettercombat is not loaded";
		}
		if ((words[0].equals("hold") || words[0].equals("prefer")) && words.length < 2) {
			return words[0] + " takes an item's name";
		}
		switch (words[0]) {
			case "battle" -> EpicFightCapabilities.getLocalPlayerPatch(player).toggleMode();
			case "swing-start", "swing-end" -> ((BetterCombatMinecraft) client).setWeaponSwingInProgress(words[0].equals("swing-start"));
			case "hold" -> player.setMainHandItem(new ItemStack(item(words[1])));
			case "prefer" -> ClientConfig.combatPreferredItems.add(item(words[1]));
			case "adaptive" -> ClientConfig.preferenceWork = ClientConfig.PreferenceWork.ADAPTIVE;
			case "punchy-on", "punchy-off" -> StandInClient.setPunchyEnabled(words[0].equals("punchy-on"));
			// Leaving only clears the player; Forge's client also posts
			// ClientPlayerNetworkEvent.LoggingOut, which is never posted here.
			case "leave" -> client.f_91074_ = null;
			case "join" -> client.f_91074_ = new LocalPlayer();
			default -> {
				return "unknown action; the actions are: " + ACTIONS;
			}
		}
		// One tick and one render follow each action, whereas the game ticks twenty times a second
		// and renders every frame.
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
		return StandInClient.punchyState();
	}

	/** The game's item of that name. */
	private Item item(String name) {
		return items.computeIfAbsent(name, key -> new Item());
	}
}
