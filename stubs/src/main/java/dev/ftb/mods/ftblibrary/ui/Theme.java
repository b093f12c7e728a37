/* Stand-in for FTB Library's GUI theme. */
package dev.ftb.mods.ftblibrary.ui;

public class Theme {

    public static final Theme DEFAULT = new Theme();
}
