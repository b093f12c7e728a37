/*
 * A mixin config plugin that checks the installed FTB Quests version once in onLoad and stores the
 * outcome in ftbQuestsSupported. shouldApplyMixin then returns that same flag for every mixin in
 * the config, so either all of them apply or none do. The remaining hooks are empty, and returning
 * null from getMixins adds no extra mixin classes.
 */
package com.miteria.quests_customizer.mixin;

import com.miteria.quests_customizer.FtbQuestsSupport;
import com.miteria.quests_customizer.QuestsCustomizer;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.Version;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Gates our mixins on FTB Quests support: they only apply when a supported
 *  FTB Quests is installed. */
public class FtbQuestsMixinPlugin implements IMixinConfigPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(QuestsCustomizer.MOD_ID);

    /**
     * Written only in onLoad. It is true only when a version is found and
     * FtbQuestsSupport.isSupported accepts it.
     */
    private boolean ftbQuestsSupported;

    @Override
    public void onLoad(String mixinPackage) {
        Optional<Version> ftbQuests = FtbQuestsSupport.installedVersion();
        // filter drops an installed version that is not supported, so the flag is false both when
        // FTB Quests is absent and when its version is rejected.
        ftbQuestsSupported = ftbQuests.filter(FtbQuestsSupport::isSupported).isPresent();

        // Absence is logged at info level and an unsupported version at warn level; a supported
        // version logs nothing.
        if (ftbQuests.isEmpty()) {
            LOGGER.info("FTB Quests is not installed, Quests Customizer is off");
        } else if (!ftbQuestsSupported) {
            LOGGER.warn("FTB Quests {} is not supported (needs {}), Quests Customizer is off",
                    ftbQuests.get().getFriendlyString(), FtbQuestsSupport.SUPPORTED_RANGE);
        }
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // No mixins are applied against a missing or unsupported FTB Quests
        return ftbQuestsSupported;
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
