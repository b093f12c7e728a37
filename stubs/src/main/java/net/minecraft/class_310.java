/* Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client and its resource manager. */
package net.minecraft;

public class class_310 {

    private static class_310 instance;

    private final class_3300 resourceManager;
    /** The local player. */
    public class_746 field_1724 = new class_746();

    public class_310(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }
}
