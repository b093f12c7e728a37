/* Stand-in for Minecraft's Resource (intermediary class_3298): one file of one pack. */
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_3298 {

    private final class_3262 pack;
    private final Path file;

    class_3298(class_3262 pack, Path file) {
        this.pack = pack;
        this.file = file;
    }

    public BufferedReader method_43039() throws IOException {
        return Files.newBufferedReader(file);
    }

    public InputStream method_14482() throws IOException {
        return Files.newInputStream(file);
    }

    /** The pack's name. */
    public String method_14480() {
        return pack.name;
    }

    public class_3262 method_45304() {
        return pack;
    }
}
