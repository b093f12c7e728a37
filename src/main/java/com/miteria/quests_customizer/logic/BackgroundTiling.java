/*
 * Turns a texture's pixel size, a scale and a pair of offsets into a tile size and a starting
 * corner for a repeating background drawn at (x, y). of computes the final tile sizes first
 * because wrap uses them as its modulus.
 */
package com.miteria.quests_customizer.logic;

/** Derived tile geometry for the repeating background.
 *  <p>
 *  The raw texture's pixel size is multiplied by the user's {@code scale} to
 *  get the on-screen tile dimensions. The phase (startX/startY) is the origin
 *  from which the tiling starts, so that {@code (offsetX, offsetY)} shift the
 *  tiling pattern. */
public record BackgroundTiling(int tileWidth, int tileHeight, int startX, int startY) {

    /** Floor on tile size, so tiny {@code scale} values still give usable tiles. */
    public static final int MIN_TILE_SIZE = 4;

    /** Computes tile geometry and origin phase.
     *  <p>
     *  Phase is normalized to the tile period via {@code floorMod}, so
     *  arbitrarily large or negative offsets map onto a stable in-tile position. */
    public static BackgroundTiling of(int x, int y, int textureWidth, int textureHeight,
                                      float scale, float offsetX, float offsetY) {
        // Example: a 16-pixel texture at scale 0.1 rounds to 2 and is raised to 4, and at scale
        // 2.5 it becomes 40; a zero or negative scale also gives 4.
        int tileWidth = Math.max(MIN_TILE_SIZE, Math.round(textureWidth * scale));
        int tileHeight = Math.max(MIN_TILE_SIZE, Math.round(textureHeight * scale));
        // Subtracting the wrapped offset puts the start between one tile before x/y and x/y
        // itself: offset 45 with tile 40 wraps to 5, so startX = x - 5.
        return new BackgroundTiling(
                tileWidth,
                tileHeight,
                x - wrap(offsetX, tileWidth),
                y - wrap(offsetY, tileHeight)
        );
    }

    /**
     * floorMod keeps the result in [0, tileSize) even for negative offsets: -3 with tile 40 gives
     * 37, not -3.
     */
    private static int wrap(float offset, int tileSize) {
        return Math.floorMod(Math.round(offset), tileSize);
    }
}
