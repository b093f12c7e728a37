/*
 * Tests theme loading without the launcher. load runs the same collect, merge and read chain on a
 * temporary game folder that the reload listener uses. read hands a JSON string straight to
 * ThemeReader. Both send warnings into the warnings list. JUnit makes a new test instance for each
 * test, so the list starts empty every time, and tests compare it in order.
 */
package com.miteria.quests_customizer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.miteria.quests_customizer.GameFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_3300;

import org.junit.jupiter.api.Test;

/** The rules theme loading rests on, through ThemeSources, ThemeFile and ThemeReader as the reload listener joins them. */
class ThemeLoadingTest {

    /**
     * ThemeSources and ThemeReader add every warning here, in the order they raise them.
     */
    private final List<String> warnings = new ArrayList<>();

    /** Collects, merges and reads a game folder's theme as ThemeReloadListener does. */
    private QuestTheme load(GameFolder game) throws Exception {
        // Points FabricLoaderImpl at this game root before anything is collected.
        // class_3300.ofPackFolders then reads the root's resource packs.
        FabricLoaderImpl.INSTANCE.load(game.root(), getClass().getClassLoader());
        return ThemeReader.read(ThemeFile.merge(ThemeSources.collect(class_3300.ofPackFolders(game.root()), warnings::add)), warnings::add);
    }

    private QuestTheme read(String json) {
        return ThemeReader.read(JsonParser.parseString(json).getAsJsonObject(), warnings::add);
    }

    @Test
    void filesMergeByPackThenNamespaceWithTheUserFileLastAndNullRemovingAKey() throws Exception {
        // Worked through: in pack a, alpha comes before zeta, so zeta's default texture wins. Pack
        // b's scale 3 then replaces zeta's 2. The config file's opacity 0.5 wins last, and its
        // null removes alpha's offset_x, which falls back to 0. other.json is not read, since
        // scale 9 never appears.
        QuestTheme theme = load(new GameFolder()
                .file("resourcepacks/a/assets/zeta/quests_customizer/theme.json", "{\"background\": {\"default\": \"t:zeta.png\", \"scale\": 2}}")
                .file("resourcepacks/a/assets/alpha/quests_customizer/theme.json", "{\"background\": {\"default\": \"t:alpha.png\", \"offset_x\": 3}}")
                .file("resourcepacks/a/assets/alpha/quests_customizer/other.json", "{\"background\": {\"scale\": 9}}")
                .file("resourcepacks/b/assets/alpha/quests_customizer/theme.json", "{\"background\": {\"scale\": 3, \"opacity\": 0.9}}")
                .file("config/quests_customizer.json", "{\"background\": {\"offset_x\": null, \"opacity\": 0.5}}"));
        QuestTheme.Background background = theme.background();
        assertEquals(Optional.of("t:zeta.png"), background.defaultTexture());
        assertEquals(3.0f, background.scale());
        assertEquals(0.5f, background.opacity());
        assertEquals(0.0f, background.offsetX());
        assertEquals(List.of(), warnings);
    }

    @Test
    void brokenAndNonObjectFilesAreSkippedWithAWarning() throws Exception {
        QuestTheme theme = load(new GameFolder()
                .file("resourcepacks/a/assets/broken/quests_customizer/theme.json", "{\"background\": ")
                .file("resourcepacks/a/assets/list/quests_customizer/theme.json", "[1, 2]")
                .file("resourcepacks/a/assets/good/quests_customizer/theme.json", "{\"background\": {\"opacity\": 0.5}}"));
        assertEquals(0.5f, theme.background().opacity());
        // Only the two bad files warn. They come broken first, then list, following the namespace
        // order. The good file's opacity is still applied.
        assertEquals(2, warnings.size(), warnings.toString());
        assertTrue(warnings.get(0).startsWith("Skipping quest theme broken:quests_customizer/theme.json from pack a: "), warnings.get(0));
        // The non-object content is shown in Gson's compact form, [1,2].
        assertEquals("Skipping quest theme list:quests_customizer/theme.json from pack a: it must be a JSON object, got [1,2]", warnings.get(1));
    }

    @Test
    void chapterKeysReadAsHexAndDecimalIdsAndFileNamesIdFirst() {
        // A 16-digit key reads as a hex id (FF is 255). "300" reads as decimal 300, not hex 0x300.
        // " intro " is stripped and matches a file name.
        QuestTheme theme = read("""
                {"chapters": {"00000000000000FF": {"background": "t:hex"}, "300": {"background": "t:decimal"},
                              " intro ": {"background": "t:name"}}}""");
        assertEquals(Optional.of("t:hex"), theme.chapterBackground(255, "other"));
        assertEquals(Optional.of("t:decimal"), theme.chapterBackground(300, null));
        assertEquals(Optional.of("t:name"), theme.chapterBackground(7, "intro"));
        // When both the id and the file name match, the id's entry wins.
        assertEquals(Optional.of("t:hex"), theme.chapterBackground(255, "intro"));
        assertEquals(Optional.empty(), theme.chapterBackground(7, "other"));
    }

    @Test
    void chapterLinesInheritTheGlobalOnes() {
        // "112233" without # is accepted. "#CC445566" has eight digits, and only its low 24 bits,
        // 0x445566, are kept.
        QuestTheme theme = read("""
                {"dependency_lines": {"completed": "112233", "thickness": 2},
                 "chapters": {"intro": {"dependency_lines": {"incomplete": "#445566"}},
                              "alpha": {"dependency_lines": {"incomplete": "#CC445566"}}}}""");
        QuestTheme.Lines lines = theme.lines(1, "intro");
        // intro overrides only incomplete, so completed and thickness come from the global lines.
        assertEquals(Map.of(QuestTheme.LineState.COMPLETED, 0x112233, QuestTheme.LineState.INCOMPLETE, 0x445566), lines.colors());
        assertEquals(2.0, lines.thickness());
        // A chapter with no entry gets exactly the global lines.
        assertEquals(theme.dependencyLines(), theme.lines(1, "other"));
        assertEquals(OptionalInt.empty(), theme.dependencyLines().color(QuestTheme.LineState.INCOMPLETE));
        assertEquals(OptionalInt.of(0x445566), theme.lines(1, "alpha").color(QuestTheme.LineState.INCOMPLETE));
        assertEquals(List.of(), warnings);
    }

    @Test
    void badValuesAreWarnedAboutWithTheirPathAndGetTheirDefault() {
        // Every bad value warns with its dotted path in reading order. The removed key
        // sidebar_width is warned about first. " gear " is stripped to gear and {} is rejected.
        // With no texture set, the enabled list then warns that it has no effect.
        QuestTheme theme = read("""
                {"background": {"opacity": 1.5, "scale": 0, "sidebars": "yes", "sidebar_width": 30},
                 "dependency_lines": {"completed": "#GG0000", "thickness": "thick"},
                 "shapes": {"hover_alpha": 2.5, "lock_alpha": 300, "enabled": [" gear ", {}]}}""");
        assertEquals(List.of(
                "background.sidebar_width is no longer supported, the background now lines up with the FTB Quests sidebars on its own",
                "background.opacity must be 0-1, got 1.5",
                "background.scale must be greater than 0, got 0",
                "background.sidebars must be true or false, got \"yes\"",
                "dependency_lines.completed must be a hex color like #F1A01E, got \"#GG0000\"",
                "dependency_lines.thickness must be a number, got \"thick\"",
                "shapes.enabled must only contain strings, got {}",
                "shapes.texture is missing, so shapes.enabled [gear] has no effect",
                "shapes.hover_alpha must be a whole number, got 2.5",
                "shapes.lock_alpha must be 0-255, got 300"), warnings);
        assertEquals(1.0f, theme.background().opacity());
        assertEquals(1.0f, theme.background().scale());
        // With the color and the thickness both rejected, the whole lines object equals the
        // default.
        assertEquals(QuestTheme.Lines.DEFAULT, theme.dependencyLines());
        assertEquals(QuestTheme.Shapes.DEFAULT_HOVER_ALPHA, theme.shapes().hoverAlpha());
        assertEquals(QuestTheme.Shapes.DEFAULT_LOCK_ALPHA, theme.shapes().lockAlpha());
    }

    @Test
    void aGradientNeedsBothColors() {
        QuestTheme theme = read("""
                {"chapters": {"intro": {"title_gradient": {"from": "#FFAA00"}},
                              "outro": {"title_gradient": {"from": "#FFAA00", "to": "#00FF00", "speed": 4}}}}""");
        // A gradient with only from is dropped with a warning that names its chapter path.
        assertEquals(List.of("chapters.intro.title_gradient needs both from and to"), warnings);
        assertEquals(Optional.empty(), theme.titleGradient(1, "intro"));
        assertEquals(Optional.of(new QuestTheme.TitleGradient(0xFFAA00, 0x00FF00, 4.0f, 1)), theme.titleGradient(1, "outro"));
    }
}
