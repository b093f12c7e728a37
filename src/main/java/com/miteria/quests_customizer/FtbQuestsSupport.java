/*
 * Decides whether the installed FTB Quests release falls inside one fixed version range.
 * installedVersion reads the mod's metadata version from the Fabric loader, and isSupported tests
 * a version against a predicate parsed once when the class loads. isInstalledAndSupported chains
 * the two, so an absent mod and an out-of-range release both yield false.
 */
package com.miteria.quests_customizer;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

/**
 * Centralizes which FTB Quests releases this mod supports. An unsupported
 * release is treated as a plain missing mod: the mod stays inert instead of
 * registering its theme handling.
 */
public final class FtbQuestsSupport {

    public static final String FTB_QUESTS_MOD_ID = "ftbquests";

    /**
     * Version range (tilde form) listing the supported FTB Quests releases.
     */
    public static final String SUPPORTED_RANGE = "~2001.4";
    /**
     * Parsed during static initialization. A malformed range throws IllegalStateException there,
     * so no version is ever tested against a broken predicate.
     */
    private static final VersionPredicate SUPPORTED = parse();

    private FtbQuestsSupport() {}

    /**
     * Empty when no mod with the ftbquests id is loaded.
     */
    public static Optional<Version> installedVersion() {
        return FabricLoader.getInstance()
                .getModContainer(FTB_QUESTS_MOD_ID)
                .map(mod -> mod.getMetadata().getVersion());
    }

    public static boolean isSupported(Version ftbQuestsVersion) {
        return SUPPORTED.test(ftbQuestsVersion);
    }

    public static boolean isInstalledAndSupported() {
        return installedVersion().filter(FtbQuestsSupport::isSupported).isPresent();
    }

    private static VersionPredicate parse() {
        try {
            return VersionPredicate.parse(SUPPORTED_RANGE);
        } catch (VersionParsingException e) {
            throw new IllegalStateException("Bad FTB Quests version range " + SUPPORTED_RANGE, e);
        }
    }
}
