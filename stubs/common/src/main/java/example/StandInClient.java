/*
 * Stand-in for what the game client does under either loader, shared by ForgeClient and
 * NeoForgeClient: the loader's search for a mod, Punchy's state as the player sees it, and the loop
 * that plays the player's actions.
 */
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import punchy.client.render.PunchyArmRenderer;
import punchy.config.PunchyConfig;

public final class StandInClient {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private StandInClient() {
    }

    /**
     * Does the loader's search for a mod: reads the mod's metadata file from the class path, then
     * gives the class, in the jar or folder that holds that file, whose @Mod (modAnnotation, with a
     * value() that is the mod's id) names that file's modId.
     */
    public static Class<?> findMod(String metadata, Class<? extends Annotation> modAnnotation) throws IOException, ReflectiveOperationException {
        ClassLoader loader = StandInClient.class.getClassLoader();
        URL url = loader.getResource(metadata);
        if (url == null) {
            throw new IllegalStateException("No mod on the class path: " + metadata + " is missing");
        }
        String modId;
        try (InputStream in = url.openStream()) {
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Only the first modId is taken; Forge's loader reads every [[mods]] entry of a
            // mods.toml.
            if (!matcher.find()) {
                throw new IllegalStateException(url + " names no modId");
            }
            modId = matcher.group(1);
        }

        String text = url.toString();
        URI root = URI.create(text.substring(0, text.length() - metadata.length()));
        try (FileSystem jar = "jar".equals(root.getScheme()) ? FileSystems.newFileSystem(root, Map.of()) : null;
                Stream<Path> files = Files.walk(Path.of(root))) {
            Path base = Path.of(root);
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = base.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                // This loads each class to read its @Mod; Forge's loader finds @Mod in scanned
                // class data without loading classes.
                Class<?> candidate = Class.forName(name, false, loader);
                Annotation mod = candidate.getAnnotation(modAnnotation);
                if (mod != null && modId.equals(modAnnotation.getMethod("value").invoke(mod))) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("No class carries @Mod(\"" + modId + "\") beside " + url);
    }

    /** Punchy's state as the player sees it, read without touching it. */
    public static String punchyState() {
        return "arms " + (PunchyArmRenderer.isFirstPersonHidden() ? "hidden" : "shown") + ", enableMod="
                + (PunchyConfig.DATA == null ? "(settings not loaded)" : PunchyConfig.DATA.enableMod);
    }

    /** The user switches Punchy on or off in its settings screen, which loads the settings first. */
    public static void setPunchyEnabled(boolean enabled) {
        if (PunchyConfig.DATA == null) {
            PunchyConfig.load();
        }
        PunchyConfig.DATA.enableMod = enabled;
    }

    /** Plays one action a line of standard input and prints what each gives. */
    public static void play(String actions, UnaryOperator<String> act) throws IOException {
        System.out.println("In the world; " + punchyState() + ". Actions, one a line: " + actions);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println(line.trim() + ": " + act.apply(line.trim()));
            }
        }
    }
}
