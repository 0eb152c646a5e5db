// Stand-in for Minecraft: chat text that more text can be appended to. The stand-in shows plain text, so styles are not kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
