// Stand-in for the host (Minecraft/Forge): the launcher, doing FML's part. Not a real class.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.gui.OverlayRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

public class StandInHost {
    /** What boot did. */
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    public static final List<Class<?>> MIXINS = new ArrayList<>();
    public static final Set<ResourceLocation> SPRITES = new LinkedHashSet<>();
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    /**
     * Only these six registries get a Register event, in this order, while FML fires one for every
     * registry.
     */
    private static final List<IForgeRegistry<?>> REGISTRIES = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
            ForgeRegistries.BLOCK_ENTITIES, ForgeRegistries.CONTAINERS, ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.ENTITIES);
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod";
    private static String bootedModId;

    public static void main(String[] args) throws IOException {
        for (String modId : modIds()) boot(modId);
        System.out.println("Started " + bootedModId + " from META-INF/mods.toml in the stand-in host");
        for (IForgeRegistry<?> registry : REGISTRIES) {
            print("registry " + registry.getRegistrySuperType().getSimpleName(), registry.getKeys());
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            print("channel " + channel.getName(), channel.messageTypes().stream().map(Class::getSimpleName).toList());
        }
        print("overlays", OverlayRegistry.orderedEntries().stream().map(OverlayRegistry.OverlayEntry::displayName).toList());
        print("particle providers", Minecraft.m_91087_().f_91061_.getProviderTypes().stream().map(t -> t.getRegistryName()).toList());
        print("stitched sprites", SPRITES);
        print("block entity renderers", BLOCK_ENTITY_RENDERERS.keySet().stream().map(t -> t.getRegistryName()).toList());
        print("event subscribers", SUBSCRIBERS.stream().map(Class::getName).toList());
        print("mixins applied to LevelRenderer", MIXINS.stream().map(Class::getName).toList());
    }

    private static void print(String what, Collection<?> items) {
        System.out.println(what + ": " + items);
    }

    /** The modIds the class path's META-INF/mods.toml files declare, as FML finds mods. */
    public static List<String> modIds() throws IOException {
        List<String> ids = new ArrayList<>();
        for (URL url : Collections.list(StandInHost.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) ids.add(mod.get("modId"));
        }
        return ids;
    }

    /** Starts the mod once, as FML would on the client; later calls with the same id do nothing. */
    public static synchronized void boot(String modId) {
        if (bootedModId != null) {
            if (!bootedModId.equals(modId)) throw new IllegalStateException("Already booted " + bootedModId);
            return;
        }
        try {
            List<Class<?>> scanned = scan();
            List<Class<?>> modClasses = scanned.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).toList();
            if (modClasses.size() != 1) throw new IllegalStateException("@Mod(\"" + modId + "\") classes: " + modClasses);
            applyMixins(modId);
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            modClasses.get(0).getDeclaredConstructor().newInstance();
            // As FML does right after constructing the mod.
            for (Class<?> c : scanned) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))
                        || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                SUBSCRIBERS.add(c);
            }
            for (IForgeRegistry<?> registry : REGISTRIES) {
                modBus.post(new RegistryEvent.Register<>(registry));
            }
            // Posted one after another on the calling thread, while FML dispatches these setup
            // events from its parallel mod-loading workers.
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new ParticleFactoryRegisterEvent());
            // Posted for a single atlas only, while the game stitches several atlases, each with
            // its own Pre event.
            modBus.post(new TextureStitchEvent.Pre(new TextureAtlas(InventoryMenu.f_39692_), SPRITES));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(BLOCK_ENTITY_RENDERERS));
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not boot " + modId, e);
        }
        bootedModId = modId;
    }

    /** Classes on the class path whose bytes mention Mod or its nested annotations, loaded uninitialised. */
    private static List<Class<?>> scan() throws IOException, ClassNotFoundException {
        Set<String> names = new TreeSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            // Only directory entries of the class path are searched and jar entries are skipped,
            // while FML also scans mod jars.
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        if (mentionsMod(Files.readAllBytes(file))) names.add(root.relativize(file).toString().replace(File.separatorChar, '/'));
                    }
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, StandInHost.class.getClassLoader()));
        }
        return classes;
    }

    private static boolean mentionsMod(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR);
    }

    /**
     * Reads <modid>.mixins.json and, with ASM, applies its one LevelRenderer mixin as Mixin would for it: a class
     * made from the mixin's bytes, extending LevelRenderer, without its @Shadow field, becomes the client's level renderer.
     */
    private static void applyMixins(String modId) throws IOException, ReflectiveOperationException {
        JsonObject json;
        try (InputStream in = StandInHost.class.getClassLoader().getResourceAsStream(modId + ".mixins.json")) {
            if (in == null) return;
            json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String side : List.of("mixins", "client")) {
            if (!json.has(side)) continue;
            for (var name : json.getAsJsonArray(side)) {
                ClassNode node = new ClassNode();
                try (InputStream in = StandInHost.class.getClassLoader().getResourceAsStream(
                        (json.get("package").getAsString() + "." + name.getAsString()).replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, 0);
                }
                String target = Type.getInternalName(LevelRenderer.class);
                if (node.invisibleAnnotations == null || node.invisibleAnnotations.stream().noneMatch(a -> a.desc.equals(Type.getDescriptor(Mixin.class))
                        && a.values.equals(List.of("value", List.of(Type.getObjectType(target))))) || !MIXINS.isEmpty()) {
                    throw new IllegalStateException("Not one LevelRenderer mixin: " + node.name);
                }
                node.superName = target;
                node.access &= ~Opcodes.ACC_ABSTRACT;
                // With the @Shadow fields gone, the mixin's field accesses resolve through the JVM
                // to fields inherited from LevelRenderer, while Mixin maps them onto the target
                // class itself.
                node.fields.removeIf(f -> f.visibleAnnotations != null && f.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(Type.getDescriptor(Shadow.class))));
                for (MethodNode method : node.methods) {
                    if (!method.name.equals("<init>")) continue;
                    for (AbstractInsnNode insn : method.instructions) {
                        if (insn instanceof MethodInsnNode call && call.owner.equals("java/lang/Object")) call.owner = target;
                    }
                }
                ClassWriter writer = new ClassWriter(0);
                node.accept(writer);
                byte[] bytes = writer.toByteArray();
                Class<?> mixin = new ClassLoader(StandInHost.class.getClassLoader()) {
                    Class<?> define() { return defineClass(null, bytes, 0, bytes.length); }
                }.define();
                // Only this one renderer instance runs the mixin's code, while Mixin rewrites
                // LevelRenderer itself, so every instance would carry the change.
                Minecraft.m_91087_().f_91060_ = (LevelRenderer) mixin.getDeclaredConstructor().newInstance();
                MIXINS.add(mixin);
            }
        }
    }
}
