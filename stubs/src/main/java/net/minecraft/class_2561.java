/* Stand-in for Minecraft's Text (intermediary class_2561). */
package net.minecraft;

public interface class_2561 {

    /** An empty text to append to. */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** The plain string, without styles. */
    String getString();

    /** The text as styled characters, in order. */
    class_5481 method_30937();
}
