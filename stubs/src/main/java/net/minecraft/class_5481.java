/* Stand-in for Minecraft's OrderedText (intermediary class_5481). */
package net.minecraft;

public interface class_5481 {

    boolean accept(class_5224 visitor);
}
