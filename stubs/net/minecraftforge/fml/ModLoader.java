// Stand-in for Forge 47's net.minecraftforge.fml.ModLoader (host stub, not the product).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Host: loads the mod as Forge does. The mod is found through its META-INF/mods.toml on the class path (the
 * directory or jar holding it is scanned for the {@code @Mod} class and the {@code @Mod.EventBusSubscriber}
 * classes); failing that, every class path directory is scanned.
 */
public final class ModLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/");
    /** The vanilla holder classes, whose static initialisers register the vanilla entries. */
    private static final List<String> VANILLA_HOLDERS = List.of(
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.Items",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.entity.BlockEntityType");

    private static Object modInstance;
    private static String modId;

    private ModLoader() {
    }

    /** Loads the mod with its configs under {@code run/config}. */
    public static Object load() {
        return load(Paths.get("run", "config"));
    }

    /**
     * Loads the mod: vanilla registries filled, the {@code @Mod} class constructed, its event subscribers registered,
     * RegisterEvent fired on the mod bus for every registry (DeferredRegister suppliers run), the COMMON and CLIENT
     * configs read from {@code configDir} (created with defaults where missing), then common and client setup.
     * @return the mod instance
     */
    public static synchronized Object load(Path configDir) {
        if (modInstance != null) {
            throw new IllegalStateException("The mod is already loaded");
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }

        // find the mod
        Class<?> modClass = null;
        Path modRoot = null;
        List<Path> roots = modRoots(loader);
        for (int pass = 0; pass < 2 && modClass == null; pass++) {
            for (Path root : roots) {
                List<String> found = scan(root, MOD_DESC);
                if (!found.isEmpty()) {
                    modClass = load(found.get(0), loader);
                    modRoot = root;
                    break;
                }
            }
            roots = classPathDirectories();
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class found on the class path");
        }
        modId = modClass.getAnnotation(Mod.class).value();
        ModLoadingContext.get().setActiveModId(modId);

        // vanilla bootstrap: the game's registries hold the vanilla entries before mods are constructed
        java.util.Objects.requireNonNull(ForgeRegistries.BLOCKS); // the game's registries exist first
        for (String holder : VANILLA_HOLDERS) {
            try {
                Class.forName(holder, true, loader);
            } catch (ClassNotFoundException missing) {
                // this host has no such holder
            }
        }

        // construct the mod, then register its automatic subscribers
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        for (String name : scan(modRoot, SUBSCRIBER_DESC)) {
            Class<?> cls = load(name, loader);
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) {
                continue;
            }
            String owner = sub.modid().isEmpty() ? modId : sub.modid();
            if (owner.equals(modId) && Arrays.asList(sub.value()).contains(DistExecutor.DIST)) {
                sub.bus().bus().get().register(cls);
            }
        }

        // registration, configs, setup
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(configDir);
        }
        dispatch(modBus, new FMLCommonSetupEvent());
        dispatch(modBus, new FMLClientSetupEvent());
        return modInstance;
    }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException re) return re;
        if (t instanceof Error err) throw err;
        return new IllegalStateException(t);
    }

    private static Class<?> load(String className, ClassLoader loader) {
        try {
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class path roots (directories or jars) holding a META-INF/mods.toml. */
    private static List<Path> modRoots(ClassLoader loader) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String s = url.toString();
                if (s.startsWith("jar:")) {
                    roots.add(Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
                } else if (s.startsWith("file:")) {
                    roots.add(Paths.get(url.toURI()).getParent().getParent());
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(roots);
    }

    private static List<Path> classPathDirectories() {
        List<Path> out = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty() && Files.isDirectory(Paths.get(entry))) {
                out.add(Paths.get(entry));
            }
        }
        return out;
    }

    /** Names of the classes under root (outside the host's packages) whose class file mentions the descriptor. */
    private static List<String> scan(Path root, String descriptor) {
        List<String> out = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                        String rel = root.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                        if (isCandidate(rel) && mentions(Files.readAllBytes(p), descriptor)) {
                            out.add(className(rel));
                        }
                    }
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry e : (Iterable<JarEntry>) jar.stream().sorted((a, b) -> a.getName().compareTo(b.getName()))::iterator) {
                        if (isCandidate(e.getName())) {
                            try (InputStream in = jar.getInputStream(e)) {
                                if (mentions(in.readAllBytes(), descriptor)) {
                                    out.add(className(e.getName()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static boolean isCandidate(String rel) {
        return rel.endsWith(".class") && !rel.endsWith("module-info.class") && HOST_PACKAGES.stream().noneMatch(rel::startsWith);
    }

    private static String className(String rel) {
        return rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
    }

    private static boolean mentions(byte[] classFile, String descriptor) {
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(descriptor);
    }
}
