// Stand-in for Minecraft's client main (Minecraft cannot be had here): starts the game with the mods' client
// entrypoints in the overworld, then reads one action a line from standard input (listed in the README) and prints
// what the game shows.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import org.lwjgl.glfw.GLFW;

public class Main {
    private final Minecraft mc = new Minecraft();
    private final Map<String, ClientLevel> levels = new HashMap<>();
    private int mouseX;
    private int mouseY;

    /**
     * Ignores args; Minecraft's client Main parses them as launch options and opens the game
     * window instead of reading standard input.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main();
        game.mc.player = new LocalPlayer();
        game.mc.level = game.level("minecraft:overworld");
        for (Object entrypoint : Launcher.entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                game.act(line);
                // The display keeps drawing the open screen between inputs.
                game.frame();
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
        System.exit(0);
    }

    private void act(String line) {
        String[] a = line.trim().split(" +");
        switch (a[0]) {
            case "place" -> mc.level.crafters.put(pos(a), new CrafterBlockEntity());
            case "break" -> mc.level.crafters.remove(pos(a));
            case "dimension" -> mc.level = level(a[1]);
            case "tp" -> mc.player.position = pos(a);
            case "crafter" -> crafter(pos(a)).items[Integer.parseInt(a[4])] = stack(a, 5);
            case "inventory" -> mc.player.inventory.items[Integer.parseInt(a[1])] = stack(a, 2);
            case "fill" -> {
                ItemStack[] items = mc.player.inventory.items;
                for (int i = 0; i < items.length; i++) {
                    if (items[i].isEmpty()) items[i] = new ItemStack(a[1], 64);
                }
            }
            case "cursor" -> ((AbstractContainerScreen<?>) screen()).getMenu().setCarried(stack(a, 1));
            case "open" -> {
                CrafterBlockEntity crafter = crafter(pos(a));
                mc.hitResult = new BlockHitResult(pos(a));
                mc.gui.setScreen(new CrafterScreen(new CrafterMenu(mc.player.inventory, crafter), mc.player.inventory,
                        Component.translatable("container.crafter")));
            }
            case "key" -> key(keyCode(a[1]));
            case "move" -> pointer(a);
            case "click" -> screen().mouseClicked(pointer(a), false);
            case "drag" -> {
                int fromX = mouseX, fromY = mouseY;
                screen().mouseDragged(pointer(a), mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().mouseReleased(pointer(a));
            case "scroll" -> {
                pointer(a);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "type" -> line.trim().substring(5).chars().forEach(c -> screen().charTyped((char) c));
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    mc.tick();
                    frame();
                }
            }
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(a[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "screen" -> printScreen();
            case "outlines" -> printOutlines();
            case "show" -> printWorld();
            default -> throw new IllegalArgumentException("unknown action: " + a[0]);
        }
    }

    private ClientLevel level(String dimension) {
        return levels.computeIfAbsent(dimension, id -> new ClientLevel(Identifier.parse(id)));
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static ItemStack stack(String[] a, int at) {
        return a[at].equals("empty") ? ItemStack.EMPTY : new ItemStack(a[at], Integer.parseInt(a[at + 1]));
    }

    private CrafterBlockEntity crafter(BlockPos pos) {
        CrafterBlockEntity crafter = mc.level.crafters.get(pos);
        if (crafter == null) throw new IllegalArgumentException("no crafter at " + pos);
        return crafter;
    }

    private Screen screen() {
        Screen screen = mc.gui.screen();
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    /** Moves the pointer to the action's x y, and gives the button event there (button 0 unless a third number). */
    private MouseButtonEvent pointer(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
        int button = a.length > 3 && !a[0].equals("scroll") ? Integer.parseInt(a[3]) : 0;
        return new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0));
    }

    private static int keyCode(String name) {
        return switch (name) {
            case "`" -> GLFW.GLFW_KEY_GRAVE_ACCENT;
            case "F9" -> GLFW.GLFW_KEY_F9;
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            default -> {
                if (name.length() != 1 || !Character.isLetterOrDigit(name.charAt(0))) {
                    throw new IllegalArgumentException("unknown key: " + name);
                }
                yield Character.toUpperCase(name.charAt(0));
            }
        };
    }

    /** With a screen open the screen takes the key; otherwise the key mappings count it. */
    private void key(int code) {
        KeyEvent event = new KeyEvent(code, 0, 0);
        Screen screen = mc.gui.screen();
        if (screen == null) {
            KeyMapping.click(code);
        } else {
            screen.keyPressed(event);
            ScreenKeyboardEvents.afterKeyPress(screen).listeners().forEach(l -> l.afterKeyPress(screen, event));
        }
    }

    /** Draws the open screen once, with the pointer where it is; null when no screen is open. */
    private GuiGraphicsExtractor frame() {
        Screen screen = mc.gui.screen();
        if (screen == null) return null;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    private void printScreen() {
        Screen screen = mc.gui.screen();
        GuiGraphicsExtractor graphics = frame();
        if (graphics == null) {
            System.out.println("[frame] no screen");
            return;
        }
        System.out.println("[frame] " + screen.getTitle().getString() + ", pointer at " + mouseX + " " + mouseY);
        for (AbstractWidget w : screen.children()) {
            String kind = w instanceof EditBox ? "box" : w instanceof CycleButton ? "cycle"
                    : w instanceof ImageButton ? "image" : "button";
            String label = w instanceof EditBox box ? "value \"" + box.getValue() + "\"" : "\"" + w.getMessage() + "\"";
            System.out.printf("  widget %s %d %d %dx%d %s%s%s%s%n", kind, w.getX(), w.getY(), w.getWidth(),
                    w.getHeight(), label, w.active ? "" : " inactive", w.visible ? "" : " hidden",
                    w.isFocused() ? " focused" : "");
        }
        graphics.drawn.forEach(d -> System.out.println("  " + d));
    }

    private void printOutlines() {
        Gizmos.FRAME.clear();
        LevelRenderEvents.BEFORE_GIZMOS.listeners().forEach(l -> l.beforeGizmos(new LevelRenderContext() {}));
        System.out.println("[level frame] " + mc.level.dimension().identifier() + ", " + Gizmos.FRAME.size() + " shapes");
        Gizmos.FRAME.forEach(shape -> System.out.println("  " + shape));
    }

    private void printWorld() {
        System.out.println("[dimension] " + mc.level.dimension().identifier());
        mc.level.crafters.forEach((pos, crafter) -> {
            StringJoiner slots = new StringJoiner(", ");
            for (int i = 0; i < 9; i++) {
                slots.add(i + ": " + (crafter.disabled[i] ? "disabled" : crafter.items[i]));
            }
            System.out.println("[crafter " + pos + "] " + slots);
        });
        StringJoiner items = new StringJoiner(", ");
        ItemStack[] inventory = mc.player.inventory.items;
        for (int i = 0; i < inventory.length; i++) {
            if (!inventory[i].isEmpty()) items.add(i + ": " + inventory[i]);
        }
        System.out.println("[inventory] " + items);
        if (mc.gui.screen() instanceof AbstractContainerScreen<?> container) {
            System.out.println("[cursor] " + container.getMenu().getCarried());
        }
    }
}
