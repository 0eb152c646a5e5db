/*
 * Holds the server's required-mod list and the flag that forbids unlisted client mods, in static
 * fields read by the login check and the commands. load parses a pretty-printed JSON file with
 * Gson whose keys mirror ConfigData: `blockExtraMods` and `requiredMods`, each entry with `modId`
 * and `displayName`. When the file does not exist a default one is written, holding a single
 * placeholder entry, and those defaults become the live values. A file that cannot be read or
 * parsed leaves the previously loaded values in place.
 */
package com.dalteno.gml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModListConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced as a whole on each load rather than edited in place.
     */
    private static List<RequiredMod> requiredMods = new ArrayList<>();
    private static boolean blockExtraMods = false;

    public static void load(Path configPath) {
        if (!Files.exists(configPath)) {
            createDefault(configPath);
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            // Gson returns null for an empty file; in that case the previous values stay as they
            // were.
            if (data != null) {
                // An explicit JSON null becomes an empty list; a missing key keeps ConfigData's
                // default empty list.
                requiredMods = data.requiredMods != null ? data.requiredMods : new ArrayList<>();
                // A missing key keeps ConfigData's default of false.
                blockExtraMods = data.blockExtraMods;
            }
            GML.LOGGER.info("[GML] Config loaded from {}", configPath);
        } catch (IOException | JsonParseException e) {
            GML.LOGGER.error("[GML] Failed to read config file: {}", e.getMessage());
        }
    }

    private static void createDefault(Path configPath) {
        ConfigData defaults = new ConfigData();
        defaults.blockExtraMods = false;
        defaults.requiredMods = new ArrayList<>();
        defaults.requiredMods.add(new RequiredMod("examplemod", "Example Mod (remove this entry)"));

        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(defaults, writer);
            }
            GML.LOGGER.info("[GML] Created default config at {}", configPath);
        } catch (IOException e) {
            GML.LOGGER.error("[GML] Failed to create default config: {}", e.getMessage());
        }

        // Defaults are applied in memory even if writing the file failed above.
        requiredMods = defaults.requiredMods;
        blockExtraMods = defaults.blockExtraMods;
    }

    public static List<RequiredMod> getRequiredMods() {
        // A read-only view of the current list object; because load replaces the field, a view
        // taken before a reload keeps showing the old list.
        return Collections.unmodifiableList(requiredMods);
    }

    public static boolean isBlockExtraMods() {
        return blockExtraMods;
    }

    private static class ConfigData {
        boolean blockExtraMods = false;
        List<RequiredMod> requiredMods = new ArrayList<>();
    }

    /**
     * One configured entry; the no-argument constructor lets Gson build it from JSON.
     */
    public static class RequiredMod {
        private String modId;
        private String displayName;

        public RequiredMod() {}
        public RequiredMod(String modId, String displayName) {
            this.modId = modId;
            this.displayName = displayName;
        }

        public String getModId() { return modId; }
        /**
         * A missing display name falls back to the mod id.
         */
        public String getDisplayName() { return displayName != null ? displayName : modId; }
    }
}
