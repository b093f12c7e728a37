/*
 * Plays Fabric Loader and the start of Minecraft: finds the mods, applies their mixin configs with
 * the real Sponge Mixin and MixinExtras, calls the client entrypoints, then starts the game
 * stand-in (net.minecraft.client.main.Main) on a game folder. Game classes are only reached by
 * reflection, so that they load through the game class loader.
 */
package net.fabricmc.loader.impl.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        if (args.length != 1) {
            System.err.println("Usage: Launcher <game folder>");
            System.exit(2);
        }
        Path gameDir = Path.of(args[0]).toAbsolutePath();
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        loader.load(gameDir, Launcher.class.getClassLoader());

        MixinBootstrap.init();
        loader.mods().forEach(mod -> mod.mixinConfigs().forEach(Mixins::addConfiguration));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        GameClassLoader game = GameClassLoader.INSTANCE;
        game.setTransformer(((StandInMixinService) MixinService.getService()).startDefaultPhase());
        MixinExtrasBootstrap.init();
        Thread.currentThread().setContextClassLoader(game);

        try {
            for (FabricLoaderImpl.Mod mod : loader.mods()) {
                for (String entrypoint : mod.clientEntrypoints()) {
                    ((ClientModInitializer) Class.forName(entrypoint, true, game).getDeclaredConstructor().newInstance())
                            .onInitializeClient();
                }
            }
            Class.forName("net.minecraft.client.main.Main", true, game)
                    .getMethod("main", String[].class).invoke(null, (Object) new String[] {gameDir.toString()});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
