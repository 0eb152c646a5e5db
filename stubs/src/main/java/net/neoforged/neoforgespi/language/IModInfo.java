// Stand-in for NeoForge: what the loader knows of one mod.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
