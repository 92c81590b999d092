// Stand-in for Minecraft's Font (the game is not served by any registry); nothing is measured.
package net.minecraft.client.gui;

public final class Font {
}
