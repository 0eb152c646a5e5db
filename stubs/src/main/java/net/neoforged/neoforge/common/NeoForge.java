// Stand-in for NeoForge: the game event bus, a real bus. Each stand-in server builds its own, so one JVM can start several in turn.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS;
}
