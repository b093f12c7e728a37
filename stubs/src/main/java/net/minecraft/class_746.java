/* Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player. */
package net.minecraft;

public class class_746 {
}
