// Stand-in for Minecraft: the chat colours GML uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, RED, YELLOW, WHITE
}
