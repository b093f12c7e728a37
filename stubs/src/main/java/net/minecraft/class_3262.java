/* Stand-in for Minecraft's ResourcePack (intermediary class_3262): one folder whose files lie under assets/<namespace>/. */
package net.minecraft;

import java.nio.file.Path;

public final class class_3262 {

    public final String name;
    final Path root;

    public class_3262(String name, Path root) {
        this.name = name;
        this.root = root;
    }

    /** The file of an id in this pack, whether it exists or not. */
    Path file(class_2960 id) {
        return root.resolve("assets").resolve(id.method_12836()).resolve(id.method_12832());
    }
}
