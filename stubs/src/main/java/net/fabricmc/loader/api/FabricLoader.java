/* Stand-in for Fabric Loader's FabricLoader. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Declares few of Fabric Loader's methods.
 */
public interface FabricLoader {

    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Optional<ModContainer> getModContainer(String id);

    Path getConfigDir();
}
