/* Stand-in for Fabric API's ResourceManagerHelper: the reload listeners of each resource type. */
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;

public final class ResourceManagerHelper {

    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    private ResourceManagerHelper() {
    }

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, key -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** The listeners in the order they were registered; the host runs them on each reload. */
    public List<IdentifiableResourceReloadListener> listeners() {
        return List.copyOf(listeners);
    }
}
