/*
 * Checks the mod end to end by starting a separate JVM on a game folder and matching lines of what
 * it prints: draw calls such as fills, textures, text and dependency lines, grouped under frame,
 * quest, tab button and chapter list headers. runExample launches the example folder three times
 * before any test runs: once plainly, once with FTB Quests absent and once with the unsupported
 * FTB Quests 2001.3.2. Most tests read those shared outputs. The others write their own temporary
 * GameFolder and launch it. GameFolder.part cuts an output down to the lines under one header.
 */
package com.miteria.quests_customizer;

import static com.miteria.quests_customizer.GameFolder.launch;
import static com.miteria.quests_customizer.GameFolder.part;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's jobs, run through the launcher as the README starts it. */
class LauncherTest {

    /**
     * Relative, so it resolves against the working directory the tests run in.
     */
    private static final Path EXAMPLE = Path.of("example");
    /**
     * The fill BaseScreen.drawBackground makes with its opaque 0x202020 over 0,0 to 400,240.
     * Finding it means the themed background was not drawn.
     */
    private static final String STOCK_BACKGROUND = "fill 0,0 to 400,240 color ff202020";
    /**
     * A translucent fill over the left 80 pixels. The tests expect it when background.sidebars is
     * true and the stock background is drawn, and never in the example's themed frame.
     */
    private static final String LEFT_SIDEBAR_FILL = "fill 0,0 to 80,240 color dc101010";

    /**
     * The three outputs are shared by every test and written once by runExample, so tests must
     * only read them.
     */
    private static String example;
    private static String absent;
    private static String unsupported;

    /**
     * Each launch is a whole JVM run, so the three runs happen once for the class rather than once
     * per test.
     */
    @BeforeAll
    static void runExample() throws Exception {
        example = launch(EXAMPLE);
        // launch puts these options before -cp, so they become system properties of the launched
        // JVM. They make it run with no FTB Quests, and then with version 2001.3.2.
        absent = launch(EXAMPLE, "-Dstandin.ftbquests=absent");
        unsupported = launch(EXAMPLE, "-Dstandin.ftbquests=2001.3.2");
    }

    @Test
    void startGateRegistersTheReloadListenerOnlyWithASupportedFtbQuests() {
        assertTrue(example.contains("reload listener quests_customizer:theme"));
        // Neither gated run may register any reload listener at all, not only the mod's own.
        assertFalse(absent.contains("reload listener") || unsupported.contains("reload listener"));
    }

    @Test
    void mixinGateKeepsEveryMixinOffWithoutASupportedFtbQuests() {
        assertTrue(unsupported.contains("WARN quests_customizer - FTB Quests 2001.3.2 is not supported (needs ~2001.4)"));
        // Without the mixins the stock dark fill and the stock "Quests" text are drawn, and no
        // texture from the example's questpack appears.
        assertTrue(unsupported.contains(STOCK_BACKGROUND) && unsupported.contains("text \"Quests\""));
        assertFalse(unsupported.contains("questpack:"));

        assertTrue(absent.contains("INFO quests_customizer - FTB Quests is not installed, Quests Customizer is off"));
        assertTrue(absent.contains(STOCK_BACKGROUND));
        // With a supported FTB Quests the example never falls back to the stock fill or prints the
        // off message.
        assertFalse(example.contains(STOCK_BACKGROUND) || example.contains("Quests Customizer is off"));
    }

    @Test
    void reloadMergesThePacksAndTheConfigFileAndWarnsOnABadValue() throws Exception {
        // Opacity is set three times in merge order: 0.5 in pack a, then 0.25 in pack b, then 0.75
        // in the config file, which comes last.
        GameFolder game = new GameFolder()
                .file("resourcepacks/a/assets/one/quests_customizer/theme.json",
                        "{\"background\": {\"default\": \"one:bg.png\", \"opacity\": 0.5}}")
                .file("resourcepacks/a/assets/one/bg.png", "png:20x10")
                .file("resourcepacks/b/assets/two/quests_customizer/theme.json", "{\"background\": {\"scale\": 2, \"opacity\": 0.25}}")
                .file("config/quests_customizer.json", "{\"background\": {\"opacity\": 0.75}, \"shapes\": {\"hover_alpha\": 300}}")
                .file("config/ftbquests/quests/chapters/basics.json", GameFolder.CHAPTER);
        String output = launch(game.root());
        // Worked through: the opacity that wins is 0.75, and 0.75 × 255 = 191.25, so alpha is 191.
        // Scale 2 from pack b draws the 20x10 PNG at 40x20. The texture is one:bg.png from pack a,
        // because pack b sets no default.
        assertTrue(output.contains("texture one:bg.png at 0,0 size 40x20 uv 0,0 region 20x10 of 20x10 color ffffff alpha 191"));
        // An out-of-range hover_alpha only warns. launch throws on a non-zero exit, so the game
        // still ran through.
        assertTrue(output.contains("WARN quests_customizer - shapes.hover_alpha must be 0-255, got 300"));
    }

    @Test
    void backgroundTilesTheThemedTextureOrKeepsTheStockOne() throws Exception {
        List<String> frame = part(example, "== frame: chapter getting_started");
        // The frame's first line clips drawing to the whole 400x240 screen.
        assertEquals("scissor 0,0 to 400,240", frame.get(0));
        // A 32x32 texture drawn at 64x64 is scale 2. Alpha 153 is 0.6 of 255.
        assertTrue(frame.contains("texture questpack:textures/gui/quest_bg.png at -10,0 size 64x64 uv 0,0 region 32x32 of 32x32 color ffffff alpha 153"));
        // 28 matches 64-pixel tiles from x -10 in 7 columns, which reach 438, times 4 rows from y
        // 0, which reach 256. Together they cover the 400x240 scissor.
        assertEquals(28, frame.stream().filter(line -> line.startsWith("texture questpack:textures/gui/quest_bg.png")).count());
        assertFalse(frame.contains(LEFT_SIDEBAR_FILL));
        // get(1) skips the scissor line. The nether chapter draws its own texture at its own size.
        assertTrue(part(example, "== frame: chapter the_nether").get(1).startsWith("texture questpack:textures/gui/nether_bg.png at -10,0 size 128x96"));

        GameFolder game = new GameFolder()
                .file("config/quests_customizer.json", "{\"background\": {\"default\": \"one:missing.png\", \"sidebars\": true}}")
                .file("config/ftbquests/quests/chapters/basics.json", GameFolder.CHAPTER);
        String output = launch(game.root());
        // A texture that no pack has gives a warning instead of a failed launch.
        assertTrue(output.contains("WARN quests_customizer - Background texture one:missing.png was not found in any resource pack"));
        // The game then falls back to the stock fill, and sidebars true adds the left sidebar
        // fill.
        assertTrue(output.contains(STOCK_BACKGROUND) && output.contains(LEFT_SIDEBAR_FILL));
    }

    @Test
    void themedShapesReplaceTheStockLayers() {
        // For a themed done quest, one texture line replaces every stock layer of the quest
        // button.
        assertEquals(List.of("texture questpack:textures/gui/shapes/hexagon_done.png at 140,108 size 24x24 uv 0,0 region 24x24 of 24x24 color ffffff alpha 255"),
                part(example, "quest \"Wood\""));
        assertTrue(part(example, "quest \"Crafting Table\"").get(0).startsWith("texture questpack:textures/gui/shapes/generic_done.png"));
        List<String> iron = part(example, "quest \"Iron\"");
        assertTrue(iron.get(0).startsWith("texture questpack:textures/gui/shapes/cog.png"));
        // The second Iron layer is the same cog texture tinted black at alpha 200.
        assertTrue(iron.get(1).startsWith("texture questpack:textures/gui/shapes/cog.png") && iron.get(1).endsWith("color 000000 alpha 200"));
        assertTrue(part(example, "quest \"Blaze Rods\"").get(1).endsWith("diamond.png at 212,108 size 24x24 uv 0,0 region 24x24 of 24x24 color ffffff alpha 90"));
        List<String> furnace = part(example, "quest \"Furnace\"");
        // Furnace keeps the stock ftbquests circle textures. That is the stub button's four layers
        // drawn every time plus one of its optional ones.
        assertEquals(5, furnace.size());
        assertTrue(furnace.stream().allMatch(line -> line.startsWith("texture ftbquests:textures/shapes/circle/")));
    }

    @Test
    void chapterTitleGetsOneGradientColorPerLetter() {
        // The first line under the chapter list header holds the title, one " c=RRGGBB" entry per
        // character.
        String title = part(example, "chapter list").get(0);
        Matcher letter = Pattern.compile(" .=(\\w\\w)(\\w\\w)(\\w\\w)").matcher(title);
        int letters = 0;
        while (letter.find()) {
            letters++;
            // Every letter lies between #FFAA00 and #FF00FF.
            assertEquals(0xFF, Integer.parseInt(letter.group(1), 16), title);
            // Between #FFAA00 and #FF00FF, red stays FF while blue rises from 00 to FF and green
            // falls from AA to 00. So green ≈ 0xAA × (1 − blue/255). For example, blue 0x80 gives
            // toward ≈ 0.502 and green ≈ 84.7, within 2 to allow rounding.
            double toward = Integer.parseInt(letter.group(3), 16) / 255.0;
            assertEquals(0xAA * (1 - toward), Integer.parseInt(letter.group(2), 16), 2.0, title);
        }
        // The pattern's "." also matches the space, so all 15 characters of "Getting Started"
        // count.
        assertEquals("Getting Started".length(), letters, title);
    }

    @Test
    void tabButtonShowsTheSelectedChaptersTitle() {
        assertTrue(part(example, "tab button").get(0).startsWith("text \"Getting Started\" at 4,4"));
        // Searching from the nether chapter's header makes part find that frame's tab button and
        // not the first one.
        assertTrue(part(example.substring(example.indexOf("chapter the_nether")), "tab button").get(0).startsWith("text \"The Nether\""));
    }

    @Test
    void dependencyLinesTakeTheChapterOrGlobalColorsAndThickness() throws Exception {
        // other.json is CHAPTER with its chapter id changed (AA to BB, then a leading 0 to 1) and
        // its quest ids changed from 01–03 to 11–13, dependencies included. ClientQuestFile keys
        // quests by id across all chapters, so the two files must not share ids.
        GameFolder game = new GameFolder()
                .file("config/quests_customizer.json", """
                        {"dependency_lines": {"completed": "#112233", "thickness": 1.5},
                         "chapters": {"basics": {"dependency_lines": {"incomplete": "#445566"}}}}""")
                .file("config/ftbquests/quests/chapters/basics.json", GameFolder.CHAPTER)
                .file("config/ftbquests/quests/chapters/other.json", GameFolder.CHAPTER.replace("AA", "BB").replace("\"0", "\"1"));
        String output = launch(game.root());
        // Cuts the output from the other chapter on, so the next checks see only that chapter's
        // lines.
        String other = output.substring(output.indexOf("chapter other"));
        // In basics, completed and thickness come from the global lines and incomplete from the
        // chapter. Alpha c8 is 200. Thickness 1.5 prints as 1.50.
        assertTrue(output.contains("line Start -> Middle color c8112233 thickness 1.50\nline Middle -> End color c8445566 thickness 1.50"));
        // The other chapter has no override, so incomplete keeps the stock ff5656 while completed
        // and thickness still follow the global lines.
        assertTrue(other.contains("line Start -> Middle color c8112233 thickness 1.50\nline Middle -> End color c8ff5656 thickness 1.50"));
    }
}
