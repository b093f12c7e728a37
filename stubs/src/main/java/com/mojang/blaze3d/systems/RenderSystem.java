/* Stand-in for Blaze3D's RenderSystem: the render thread, blending and the shader color. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static Thread renderThread;
    private static boolean blend;
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    private RenderSystem() {
    }

    /** Makes the calling thread the render thread. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** The shader color; its alpha counts only while blending is on. */
    public static float[] getShaderColor() {
        return new float[] {SHADER_COLOR[0], SHADER_COLOR[1], SHADER_COLOR[2], blend ? SHADER_COLOR[3] : 1};
    }
}
