/* Stand-in for Fabric Loader's semantic version: dot-separated numbers, an optional -pre-release and +build. */
package net.fabricmc.loader.impl;

import java.util.Arrays;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public final class SemanticVersionImpl implements Version, Comparable<SemanticVersionImpl> {

    private final String friendly;
    private final int[] components;
    /** The pre-release after '-', or null for a release. */
    private final String preRelease;

    private SemanticVersionImpl(String friendly, int[] components, String preRelease) {
        this.friendly = friendly;
        this.components = components;
        this.preRelease = preRelease;
    }

    public static SemanticVersionImpl parse(String version) throws VersionParsingException {
        String core = version.split("\\+", 2)[0];
        String[] parts = core.split("-", 2);
        if (!parts[0].matches("\\d+(\\.\\d+)*")) {
            throw new VersionParsingException("Bad version " + version);
        }
        int[] components = Arrays.stream(parts[0].split("\\.")).mapToInt(Integer::parseInt).toArray();
        return new SemanticVersionImpl(version, components, parts.length > 1 ? parts[1] : null);
    }

    /** The component at an index, 0 past the end. */
    public int component(int index) {
        return index < components.length ? components[index] : 0;
    }

    @Override
    public String getFriendlyString() {
        return friendly;
    }

    @Override
    public int compareTo(SemanticVersionImpl other) {
        for (int i = 0; i < Math.max(components.length, other.components.length); i++) {
            int byComponent = Integer.compare(component(i), other.component(i));
            if (byComponent != 0) {
                return byComponent;
            }
        }
        if (preRelease == null || other.preRelease == null) {
            return preRelease == null ? (other.preRelease == null ? 0 : 1) : -1;
        }
        // Pre-releases are compared as whole strings, so beta.10 sorts before beta.2; Fabric
        // Loader compares their dot-separated parts, numeric ones as numbers.
        return preRelease.compareTo(other.preRelease);
    }

    @Override
    public String toString() {
        return friendly;
    }
}
