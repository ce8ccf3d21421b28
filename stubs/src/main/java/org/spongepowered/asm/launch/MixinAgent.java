// Stand-in for Mixin's launcher: a Java agent that applies the mod's mixin configs as classes load.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

/**
 * Started with {@code -javaagent}: before any target class loads it reads the mixin config names from
 * every {@code fabric.mod.json} ("mixins") and every jar manifest ({@code MixinConfigs}) on the class
 * path, reads those configs and their refmaps, and merges each mixin into its target as the target loads
 * (see {@link MixinMerger}).
 */
public final class MixinAgent implements ClassFileTransformer {
    /** Target internal name to the mixins merged into it, in config order. */
    private final Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();
    /** Mixin internal name to its refmap entries (name as written in the mixin to runtime reference). */
    private final Map<String, Map<String, String>> refsByMixin = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) {
        MixinAgent agent = new MixinAgent();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
            for (String config : configNames(loader)) {
                agent.readConfig(loader, config);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[Mixin] could not read the mixin configs");
            e.printStackTrace();
        }
        instrumentation.addTransformer(agent);
    }

    /** The config names from the mod metadata on the class path (client side), without duplicates. */
    private static Set<String> configNames(ClassLoader loader) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonElement mixins = readJson(url).get("mixins");
            for (JsonElement entry : mixins == null ? List.<JsonElement>of() : mixins.getAsJsonArray()) {
                JsonObject object = entry.isJsonObject() ? entry.getAsJsonObject() : null;
                if (object == null) {
                    names.add(entry.getAsString());
                } else if (!object.has("environment") || !object.get("environment").getAsString().equals("server")) {
                    names.add(object.get("config").getAsString());
                }
            }
        }
        for (URL url : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                for (String name : configs == null ? new String[0] : configs.split(",")) {
                    if (!name.isBlank()) {
                        names.add(name.strip());
                    }
                }
            }
        }
        return names;
    }

    /** Reads one config ("package", "mixins", "client", "refmap"), its refmap and the mixin classes it lists. */
    private void readConfig(ClassLoader loader, String name) throws IOException {
        URL url = loader.getResource(name);
        if (url == null) {
            System.err.println("[Mixin] config not found: " + name);
            return;
        }
        JsonObject config = readJson(url);
        String pkg = config.get("package").getAsString().replace('.', '/');
        URL refmap = config.has("refmap") ? loader.getResource(config.get("refmap").getAsString()) : null;
        JsonObject mappings = refmap == null ? null : readJson(refmap).getAsJsonObject("mappings");
        // Only the package, refmap, mixins and client keys are read; the server list and settings
        // such as priority, required, plugin and injectors are ignored, unlike Mixin.
        for (String list : new String[] {"mixins", "client"}) {
            for (JsonElement entry : config.has(list) ? config.getAsJsonArray(list) : List.<JsonElement>of()) {
                String mixinName = pkg + "/" + entry.getAsString().replace('.', '/');
                byte[] bytes = bytes(loader, mixinName);
                if (bytes == null) {
                    System.err.println("[Mixin] mixin class not found: " + mixinName);
                    continue;
                }
                ClassNode mixin = new ClassNode();
                new ClassReader(bytes).accept(mixin, 0);
                Map<String, String> refs = new HashMap<>();
                if (mappings != null && mappings.has(mixinName)) {
                    mappings.getAsJsonObject(mixinName).entrySet().forEach(e -> refs.put(e.getKey(), e.getValue().getAsString()));
                }
                this.refsByMixin.put(mixinName, refs);
                // Only class literals in the @Mixin value are taken; targets named as strings
                // through its targets attribute, which Mixin accepts, are never merged.
                List<Type> targets = MixinMerger.annotationValue(MixinMerger.annotation(mixin.invisibleAnnotations,
                    mixin.visibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;"), "value");
                for (Type target : targets == null ? List.<Type>of() : targets) {
                    // Mixins for one target are merged in the order their configs and lists are
                    // read, not sorted by priority as Mixin does.
                    this.mixinsByTarget.computeIfAbsent(target.getInternalName(), k -> new ArrayList<>()).add(mixin);
                }
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        List<ClassNode> mixins = className == null ? null : this.mixinsByTarget.get(className);
        if (mixins == null) {
            return null;
        }
        try {
            ClassNode target = new ClassNode();
            new ClassReader(classfileBuffer).accept(target, 0);
            MixinMerger merger = new MixinMerger(target);
            for (ClassNode mixin : mixins) {
                merger.merge(mixin, this.refsByMixin.get(mixin.name));
            }
            ClassLoader resources = loader != null ? loader : ClassLoader.getSystemClassLoader();
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                @Override
                protected String getCommonSuperClass(String type1, String type2) {
                    return commonSuperClass(resources, type1, type2);
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.err.println("[Mixin] could not apply mixins to " + className);
            t.printStackTrace();
            return null;
        }
    }

    /** The nearest common superclass, walking the hierarchy from class files read as resources. */
    private static String commonSuperClass(ClassLoader loader, String type1, String type2) {
        List<String> chain = new ArrayList<>();
        for (String type = type1; type != null; type = superName(loader, type)) {
            chain.add(type);
        }
        for (String type = type2; type != null; type = superName(loader, type)) {
            if (chain.contains(type)) {
                return type;
            }
        }
        return "java/lang/Object";
    }

    /** The superclass; Object for an interface (as ASM does), null for Object or a class not found. */
    private static String superName(ClassLoader loader, String type) {
        byte[] bytes = bytes(loader, type);
        ClassReader reader = bytes == null ? null : new ClassReader(bytes);
        if (reader == null || (reader.getAccess() & Opcodes.ACC_INTERFACE) == 0) {
            return reader == null ? null : reader.getSuperName();
        }
        return "java/lang/Object";
    }

    private static byte[] bytes(ClassLoader loader, String internalName) {
        try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
