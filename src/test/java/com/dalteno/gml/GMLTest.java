package com.dalteno.gml;

import com.dalteno.gml.network.ModListRequestPacket;
import com.dalteno.gml.network.ModListResponsePacket;
import com.dalteno.gml.network.ServerPacketHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Drives the mod as the stand-in server loads it: constructed from its @Mod class, then players join and commands run. */
class GMLTest {
    /**
     * One mod has a display name and one does not, so the list and kick texts can be checked both
     * with a name and with the id standing in for it ("Create (Create)").
     */
    private static final String REQUIRED = """
            {"requiredMods": [{"modId": "jei", "displayName": "Just Enough Items"}, {"modId": "Create"}]}""";

    @TempDir
    Path gameDir;

    /**
     * Lines arrive from the server thread, and in the timeout test they arrive while the test
     * thread polls, so the list must tolerate concurrent adds and reads.
     */
    private final List<String> console = new CopyOnWriteArrayList<>();
    private DedicatedServer server;

    private void start(String config) throws Exception {
        if (config != null) writeConfig(config);
        // Only disconnect lines get the logging thread's name in front, which lets the timeout
        // test prove that its kick ran on "Server thread".
        server = new DedicatedServer(gameDir, GML.class.getName(), line ->
                console.add(line.contains(" lost connection: ") ? Thread.currentThread().getName() + ": " + line : line));
    }

    private void writeConfig(String config) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/gml-required-mods.json"), config);
    }

    private String output() {
        return String.join("\n", console);
    }

    @Test
    void startWritesTheExampleConfigOrLoadsTheFile() throws Exception {
        // With no file present, the mod is expected to write an example config holding
        // blockExtraMods false and an examplemod entry.
        start(null);
        String written = Files.readString(gameDir.resolve("config/gml-required-mods.json"));
        assertTrue(written.contains("\"blockExtraMods\": false"), written);
        assertTrue(written.contains("\"modId\": \"examplemod\""), written);

        start(REQUIRED);
        assertEquals(List.of("jei", "Create"),
                ModListConfig.getRequiredMods().stream().map(ModListConfig.RequiredMod::getModId).toList());

        // Malformed JSON at startup passes as long as the constructor does not throw.
        start("{\"requiredMods\": [");
    }

    @Test
    void listNamesEachRequiredModAndRefusesPlayers() throws Exception {
        start(REQUIRED);
        server.run("gml list");
        assertTrue(output().contains("§fJust Enough Items §8(jei)"), output());
        assertTrue(output().contains("§fCreate §8(Create)"), output());

        server.run("as Alice gml list");
        // An "as" line runs at permission level 0, so the dispatcher refuses gml and the failure
        // is sent back to Alice alone.
        assertTrue(console.get(console.size() - 1).startsWith("[to Alice] Unknown or incomplete command"), output());

        writeConfig("{\"requiredMods\": []}");
        server.run("gml reload");
        server.run("gml list");
        assertEquals("§e[GML] No required mods configured.", console.get(console.size() - 1));
    }

    @Test
    void reloadReportsTheNewCountAndChecksTheNextLogin() throws Exception {
        start(REQUIRED);
        writeConfig("{\"requiredMods\": [{\"modId\": \"jei\"}, {\"modId\": \"create\"}, {\"modId\": \"mekanism\"}]}");
        server.run("gml reload");
        assertTrue(output().contains("Reloaded config. 3 required mod(s) loaded."), output());
        // The second reload reads broken JSON; the output must still end with the earlier success
        // line, so the failed reload printed nothing, and the check on Erin shows that the
        // three-mod list was kept.
        writeConfig("{\"requiredMods\": [");
        server.run("gml reload");
        assertTrue(output().endsWith("Reloaded config. 3 required mod(s) loaded."), output());

        ServerPlayer erin = server.join("Erin", "gml", "jei", "create");
        assertFalse(erin.connection.isConnected());
        assertTrue(output().contains(" - mekanism (mekanism)"), output());
    }

    @Test
    void clientWithGmlAndEveryRequiredModStays() throws Exception {
        start(REQUIRED);
        ServerPlayer alice = server.join("Alice", "gml", "JEI", "create");
        assertFalse(ServerPacketHandler.isPending(alice.getUUID()), "the mod list was not checked");
        assertTrue(alice.connection.isConnected(), output());
    }

    @Test
    void missingModKicksNamingItByDisplayNameAndId() throws Exception {
        start(REQUIRED);
        ServerPlayer bob = server.join("Bob", "gml", "create");
        assertFalse(bob.connection.isConnected());
        // Only the text from Bob's kick onward is checked, so earlier console lines cannot satisfy
        // the assertions.
        String kick = output().substring(output().indexOf("Bob lost connection: "));
        assertTrue(kick.contains(" - Just Enough Items (jei)"), kick);
        assertFalse(kick.contains("Create"), kick);
        assertTrue(kick.endsWith("Please install the missing mods and try again."), kick);
    }

    @Test
    void blockExtraModsKicksForModsNotRequiredOnly() throws Exception {
        start("{\"blockExtraMods\": true, \"requiredMods\": [{\"modId\": \"jei\"}]}");
        ServerPlayer dan = server.join("Dan", "gml", "jei", "mekanism");
        assertFalse(dan.connection.isConnected());
        assertTrue(output().contains("Extra Mods (1):\n - mekanism\n"), output());
        assertTrue(output().endsWith("Please remove the extra mods and try again."), output());

        assertTrue(server.join("Eve", "gml", "jei").connection.isConnected(), output());
    }

    @Test
    void clientWithoutGmlIsKickedAfterFiveSeconds() throws Exception {
        start(REQUIRED);
        long joined = System.nanoTime();
        ServerPlayer carol = server.join("Carol");
        assertTrue(ServerPacketHandler.isPending(carol.getUUID()));
        while (carol.connection.isConnected() && System.nanoTime() - joined < 8_000_000_000L) Thread.sleep(50);
        assertFalse(carol.connection.isConnected());
        // The lower bound of 4.9 s allows for timer slack around the 5 s kick.
        assertTrue(System.nanoTime() - joined >= 4_900_000_000L);
        assertTrue(output().contains("Server thread: Carol lost connection: This server requires the GML mod"), output());
        assertFalse(ServerPacketHandler.isPending(carol.getUUID()));
    }

    @Test
    void nothingRequiredAndNoBlockingAsksNoClient() throws Exception {
        start("{\"requiredMods\": []}");
        ServerPlayer frank = server.join("Frank");
        assertFalse(ServerPacketHandler.isPending(frank.getUUID()));
        assertTrue(frank.connection.isConnected());
    }

    @Test
    void unaskedModListOrRequestToTheServerChangesNothing() throws Exception {
        start(REQUIRED);
        ServerPlayer gina = server.join("Gina", "gml", "jei", "create");
        // Gina has already been checked; an unasked empty mod list sent to the server and a
        // request sent to the server must both leave her connected.
        gina.connection.send(new ModListResponsePacket(Set.of()), false);
        gina.connection.send(new ModListRequestPacket(), false);
        assertTrue(gina.connection.isConnected(), output());
    }
}
