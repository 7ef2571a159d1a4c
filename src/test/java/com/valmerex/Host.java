package com.valmerex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import standin.Console;

/**
 * Boots the stand-in server with the plug-in from plugin.yml in a folder, as the console does,
 * and drives it by console lines.
 */
class Host {

    private final File                  folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Console               console;

    /** config: lines written to config.yml before the start, or null for the default one. */
    Host(File folder, String config) throws Exception {
        this.folder = folder;
        if (config != null) {
            File file = new File(folder, "plugins/FIB/config.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        console = new Console(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    String config() throws Exception {
        return Files.readString(new File(folder, "plugins/FIB/config.yml").toPath());
    }

    Player player(String name) { return Bukkit.getServer().getPlayer(name); }

    /** A blacklist that leaves only these items to pick, written in lower case. */
    static String only(String... items) {
        List<String> kept = Arrays.asList(items);
        return "blacklist: [" + Arrays.stream(Material.values()).map(Material::name)
                .filter(m -> !kept.contains(m)).map(m -> m.toLowerCase(Locale.ROOT))
                .collect(Collectors.joining(", ")) + "]\n";
    }
}
