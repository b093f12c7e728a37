/* Stand-in for Minecraft's ResourceType (intermediary class_3264). */
package net.minecraft;

public enum class_3264 {
    /** Client resources (assets). */
    field_14188,
    /** Server data. */
    field_14190
}
