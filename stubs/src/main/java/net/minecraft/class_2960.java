/* Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path. */
package net.minecraft;

import java.util.regex.Pattern;

public final class class_2960 implements Comparable<class_2960> {

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "namespace:path" (namespace minecraft when left out), or null when it is not valid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        // A string that starts with a colon gives a null result here, while Minecraft's parser
        // treats it as a path in the minecraft namespace.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches() ? new class_2960(namespace, path) : null;
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }
}
