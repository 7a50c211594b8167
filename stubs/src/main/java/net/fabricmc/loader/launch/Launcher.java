// Stand-in for Fabric Loader's launcher (written for this project, not copied from Fabric Loader).
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Reads every {@code fabric.mod.json} on the class path, boots Mixin with the configs they list, and starts
 * {@code net.minecraft.client.main.Main} through a child-first class loader that applies the mixins.
 */
public final class Launcher {
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";
    private static final Map<String, List<String>> ENTRYPOINTS = new LinkedHashMap<>();
    private static volatile LauncherClassLoader loader;

    private Launcher() {
    }

    public static void main(String[] args) {
        Method gameMain;
        try {
            gameMain = boot().getMethod("main", String[].class);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start the game", e);
        }
        try {
            gameMain.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(GAME_MAIN + ".main failed", cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + GAME_MAIN + ".main", e);
        }
    }

    /** New instances of the classes listed under {@code key} in the "entrypoints" of every fabric.mod.json. */
    public static List<Object> entrypoints(String key) {
        List<Object> instances = new ArrayList<>();
        for (String name : ENTRYPOINTS.getOrDefault(key, List.of())) {
            try {
                // Each call builds fresh instances through a no-argument constructor, and the name
                // must be a class; Fabric Loader also accepts Class::member references, which fail
                // here.
                instances.add(Class.forName(name, true, loader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the " + key + " entrypoint " + name, e);
            }
        }
        return instances;
    }

    static LauncherClassLoader loader() {
        LauncherClassLoader l = loader;
        if (l == null) {
            throw new IllegalStateException("Launcher.main has not run");
        }
        return l;
    }

    private static Class<?> boot() throws IOException, ReflectiveOperationException {
        if (loader != null) {
            throw new IllegalStateException("Launcher.main runs once per JVM");
        }
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            readModJson(url, configs);
        }

        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                urls.add(Paths.get(entry).toUri().toURL());
            }
        }
        loader = new LauncherClassLoader(urls.toArray(new URL[0]), Launcher.class.getClassLoader());

        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        LauncherMixinService.transformer(); // fails now, not at the first class, if Mixin offered no transformer

        Thread.currentThread().setContextClassLoader(loader);
        return Class.forName(GAME_MAIN, false, loader);
    }

    private static void readModJson(URL url, List<String> configs) throws IOException {
        JsonObject root;
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        if (root.has("mixins")) {
            for (JsonElement config : root.getAsJsonArray("mixins")) {
                configs.add(string(config, url));
            }
        }
        if (root.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : root.getAsJsonObject("entrypoints").entrySet()) {
                List<String> names = ENTRYPOINTS.computeIfAbsent(key.getKey(), k -> new ArrayList<>());
                for (JsonElement name : key.getValue().getAsJsonArray()) {
                    names.add(string(name, url));
                }
            }
        }
    }

    /**
     * Only plain strings pass; Fabric Loader also accepts object entries, such as an entrypoint
     * with value and adapter or a mixin config with an environment, which throw here.
     */
    private static String string(JsonElement element, URL from) {
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException(from + ": expected a string, found " + element);
        }
        return element.getAsString();
    }
}
