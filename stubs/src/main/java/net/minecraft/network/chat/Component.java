// Stand-in for Minecraft: a piece of chat text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text, with everything appended. */
    String getString();
}
