/* Stand-in for FTB Library's BaseScreen, whose stock background is a dark fill. */
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.icon.Color4I;

import net.minecraft.class_332;

public class BaseScreen {

    public void drawBackground(class_332 graphics, Theme theme, int x, int y, int width, int height) {
        Color4I.rgb(0x202020).draw(graphics, x, y, width, height);
    }
}
