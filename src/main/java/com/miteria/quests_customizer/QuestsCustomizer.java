/*
 * Client entry point that registers the theme reload listener through ResourceManagerHelper, but
 * only when FTB Quests is installed and within the supported range. Otherwise it returns early,
 * registers nothing, and the mod stays inert.
 */
package com.miteria.quests_customizer;

import com.miteria.quests_customizer.client.ThemeReloadListener;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuestsCustomizer implements ClientModInitializer {
    public static final String MOD_ID = "quests_customizer";
    /**
     * MOD_ID is also the logger name and the namespace of the reload listener's id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        if (!FtbQuestsSupport.isInstalledAndSupported()) {
            return;
        }
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new ThemeReloadListener());
    }
}
