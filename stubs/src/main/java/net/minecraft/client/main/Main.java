/*
 * Stand-in for Minecraft's client start on a game folder: builds the client resource manager from
 * resourcepacks/* (each folder a pack, in name order, the last on top), runs the reload listeners
 * registered with Fabric API, loads FTB Quests' quest book and prints one frame of the quest screen
 * for each chapter.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_332;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args[0]);
        RenderSystem.initRenderThread();

        class_310 client = new class_310(class_3300.ofPackFolders(gameDir));
        System.out.println("resource packs (bottom first): " + client.method_1478().method_29213().map(pack -> pack.name).toList());

        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
            System.out.println("reload listener " + listener.getFabricId());
            if (listener instanceof SimpleSynchronousResourceReloadListener synchronous) {
                synchronous.method_14491(client.method_1478());
            }
        }

        ClientQuestFile file = ClientQuestFile.load(gameDir.resolve("config/ftbquests/quests"));
        class_332 graphics = new class_332(System.out);
        for (Chapter chapter : file.chapters) {
            System.out.println("== frame: chapter " + chapter.getFilename() + " (" + Long.toHexString(chapter.id) + ")");
            new QuestScreen(file, chapter).draw(graphics, Theme.DEFAULT, 0, 0, 400, 240);
        }
    }
}
