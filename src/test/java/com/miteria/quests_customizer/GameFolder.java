package com.miteria.quests_customizer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Writes game folders for the tests and starts the launcher on them as the README does. */
public final class GameFolder {

    /** A chapter of three quests: Start (completed), Middle (after Start), End (after Middle). */
    public static final String CHAPTER = """
            {"id": "00000000000000AA", "title": "Basics", "quests": [
              {"id": "01", "title": "Start", "x": -1, "y": 0, "shape": "hexagon", "completed": true},
              {"id": "02", "title": "Middle", "x": 0, "y": 0, "shape": "hexagon", "dependencies": ["01"]},
              {"id": "03", "title": "End", "x": 1, "y": 0, "shape": "hexagon", "dependencies": ["02"]}]}
            """;

    private final Path root;

    public GameFolder() throws IOException {
        root = Files.createTempDirectory("game");
    }

    public Path root() {
        return root;
    }

    /** Writes a text file, or a blank PNG of {@code "png:WxH"}. */
    public GameFolder file(String path, String content) throws IOException {
        Path file = root.resolve(path);
        Files.createDirectories(file.getParent());
        if (content.startsWith("png:")) {
            String[] size = content.substring(4).split("x");
            ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
        } else {
            Files.writeString(file, content);
        }
        return this;
    }

    /** Runs the launcher on a game folder; returns what it printed. */
    public static String launch(Path game, String... jvmOptions) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(jvmOptions));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher", game.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new AssertionError("Launcher failed:\n" + output);
        }
        return output;
    }

    /** The lines printed for one part of a frame: after the line starting with the marker, up to the next quest or frame. */
    public static List<String> part(String output, String marker) {
        List<String> lines = new ArrayList<>();
        boolean in = false;
        for (String line : output.split("\n")) {
            if (in && (line.startsWith("quest ") || line.startsWith("== frame") || line.startsWith("tab button") || line.startsWith("chapter list"))) {
                break;
            }
            if (in) {
                lines.add(line);
            }
            in |= line.startsWith(marker);
        }
        return lines;
    }
}
