// Stand-in for NeoForge: fired on the mod bus so that mods register their payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** The stand-in's clients share the server's registrations, so no version is negotiated. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
