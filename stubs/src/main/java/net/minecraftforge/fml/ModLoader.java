// Stand-in for Forge's mod loading (FML): reads each META-INF/mods.toml, constructs the @Mod class for each mod id and registers its event bus subscribers.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The mods' own event bus, for subscribers that name Bus.MOD. */
    public static final EventBus MOD_BUS = new EventBus();

    private ModLoader() {
    }

    /** Starts the client in {@code gameDir} as Forge does, and constructs every mod found on the class path. */
    public static Minecraft launch(Path gameDir) throws IOException, URISyntaxException, ReflectiveOperationException {
        FMLPaths.setup(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft minecraft = new Minecraft(gameDir);
        for (URL modsToml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            List<Scanned> classes = scan(modsToml);
            try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
                for (Config mod : new TomlParser().parse(reader).<List<Config>>get("mods")) {
                    load(mod.get("modId"), classes);
                }
            }
        }
        return minecraft;
    }

    private static void load(String modId, List<Scanned> classes) throws ReflectiveOperationException {
        for (Scanned scanned : classes) {
            if (modId.equals(scanned.modValue)) {
                // A mod constructor that throws surfaces here as InvocationTargetException
                // straight out of launch, whereas Forge wraps such a failure in a
                // ModLoadingException.
                Class.forName(scanned.name).getDeclaredConstructor().newInstance();
            }
        }
        for (Scanned scanned : classes) {
            // Every subscriber that names Bus.MOD goes onto the one static MOD_BUS shared by all
            // mods, whereas Forge gives each mod its own mod event bus.
            if (scanned.subscriber && (scanned.subscriberModId.isEmpty() || modId.equals(scanned.subscriberModId))
                && (scanned.dists.isEmpty() || scanned.dists.contains(FMLEnvironment.dist.name()))) {
                (scanned.modBus ? MOD_BUS : MinecraftForge.EVENT_BUS).register(Class.forName(scanned.name));
            }
        }
    }

    /** Reads the annotations of every class beside the mods.toml, without loading them. */
    private static List<Scanned> scan(URL modsToml) throws IOException, URISyntaxException {
        List<Scanned> classes = new ArrayList<>();
        if ("jar".equals(modsToml.getProtocol())) {
            JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile();
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (entry.getName().endsWith(".class")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        classes.add(Scanned.read(in.readAllBytes()));
                    }
                }
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    classes.add(Scanned.read(Files.readAllBytes(file)));
                }
            }
        }
        return classes;
    }

    private static final class Scanned extends ClassVisitor {
        private String name;
        private String modValue;
        private boolean subscriber;
        private String subscriberModId = "";
        private boolean modBus;
        private final List<String> dists = new ArrayList<>();

        private Scanned() {
            super(Opcodes.ASM9);
        }

        static Scanned read(byte[] bytes) {
            Scanned scanned = new Scanned();
            new ClassReader(bytes).accept(scanned, ClassReader.SKIP_CODE);
            return scanned;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (MOD.equals(descriptor)) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        modValue = (String) value;
                    }
                };
            }
            if (!SUBSCRIBER.equals(descriptor)) {
                return null;
            }
            subscriber = true;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String key, Object value) {
                    subscriberModId = (String) value;
                }

                @Override
                public void visitEnum(String key, String enumDescriptor, String value) {
                    modBus = "MOD".equals(value);
                }

                @Override
                public AnnotationVisitor visitArray(String key) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String arrayKey, String enumDescriptor, String value) {
                            dists.add(value);
                        }
                    };
                }
            };
        }
    }
}
