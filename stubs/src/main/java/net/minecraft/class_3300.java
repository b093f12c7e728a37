/*
 * Stand-in for Minecraft's ResourceManager (intermediary class_3300) over folder packs, the first
 * pack at the bottom and the last one on top.
 */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {

    private final List<class_3262> packs;

    private class_3300(List<class_3262> packs) {
        this.packs = packs;
    }

    /** The packs of a game folder's resourcepacks/*: each folder a pack, in name order, the last on top. */
    public static class_3300 ofPackFolders(Path gameDir) throws IOException {
        Path packFolder = gameDir.resolve("resourcepacks");
        if (!Files.isDirectory(packFolder)) {
            return new class_3300(List.of());
        }
        try (Stream<Path> folders = Files.list(packFolder)) {
            return new class_3300(folders.filter(Files::isDirectory).sorted()
                    .map(folder -> new class_3262(folder.getFileName().toString(), folder)).toList());
        }
    }

    /** The packs, bottom first. */
    public Stream<class_3262> method_29213() {
        return packs.stream();
    }

    /** Every file under the folder in every namespace, each with its resources bottom first. */
    public Map<class_2960, List<class_3298>> method_41265(String folder, Predicate<class_2960> filter) {
        Map<class_2960, List<class_3298>> found = new TreeMap<>();
        for (class_3262 pack : packs) {
            Path assets = pack.root.resolve("assets");
            if (!Files.isDirectory(assets)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(assets)) {
                files.filter(Files::isRegularFile).forEach(file -> {
                    Path relative = assets.relativize(file);
                    if (relative.getNameCount() < 2) {
                        return;
                    }
                    String path = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                    if (!path.startsWith(folder + "/")) {
                        return;
                    }
                    class_2960 id = class_2960.method_12829(relative.getName(0) + ":" + path);
                    if (id != null && filter.test(id)) {
                        found.computeIfAbsent(id, key -> new ArrayList<>()).add(new class_3298(pack, file));
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** The resource of the topmost pack that has the file. */
    public Optional<class_3298> method_14486(class_2960 id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).file(id);
            if (Files.isRegularFile(file)) {
                return Optional.of(new class_3298(packs.get(i), file));
            }
        }
        return Optional.empty();
    }
}
