// Stand-in for NeoForge: the mods loaded on one side. GML asks it on the client, so get() is the list of the client handling a payload.
package net.neoforged.fml;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private final List<IModInfo> mods;

    public ModList(List<String> modIds) {
        this.mods = modIds.stream().<IModInfo>map(modId -> () -> modId).toList();
    }

    public static ModList get() {
        return Minecraft.getInstance().modList();
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    public boolean isLoaded(String modId) {
        return mods.stream().anyMatch(mod -> mod.getModId().equals(modId));
    }
}
