// Stand-in for Minecraft: a player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * Concrete here, built from only a UUID and name, unlike Minecraft's abstract Player.
 */
public class Player {
    private final UUID uuid;
    private final String name;

    public Player(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }
}
