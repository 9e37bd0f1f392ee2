/*
 * Builds its own console server that writes to a byte buffer, so the enable and disable messages
 * can be read back. Before enabling, it writes zh_CN.yml from the bundled copy without the
 * Null-Lang line and with On-Give-Up changed. The test then checks what enable does: it adds the
 * missing key from the jar, keeps the edited one, creates the data and language files, and puts a
 * joining player on the energy list. After disable, a changed energy value no longer moves.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.standin.ConsoleServer;
import org.junit.jupiter.api.Test;

/** Not a ConsoleTest: it builds its own server to capture what enable and disable print. */
class EnableTest {
    // Enable writes the data files, fills a missing language key, registers the listener; disable stops.
    @Test
    void enableAndDisable() throws Exception {
        ConsoleTest.delete(new File("plugins"));
        File zhCN = new File("plugins/Dantiao/Lang/zh_CN.yml");
        zhCN.getParentFile().mkdirs();
        List<String> bundled = Files.readAllLines(new File(getClass().getResource("/Lang/zh_CN.yml").toURI()).toPath(),
                StandardCharsets.UTF_8);
        // Lines with two leading spaces are keys nested under a section; dropping Null-Lang leaves
        // one key missing, and the changed On-Give-Up must survive the fill.
        Files.write(zhCN.toPath(), bundled.stream().filter(l -> !l.startsWith("  Null-Lang:"))
                .map(l -> l.startsWith("  On-Give-Up:") ? "  On-Give-Up: 'kept'" : l).collect(Collectors.toList()),
                StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only PlaceholderAPI is named here, where ConsoleTest also names HolographicDisplays.
        ConsoleServer server = new ConsoleServer(new PrintStream(bytes, true, "UTF-8"), "PlaceholderAPI");
        server.enable(getClass().getClassLoader());
        String out = bytes.toString("UTF-8");
        assertTrue(out.contains("[console] §e   Plugin Dantiao loaded!"));
        // The count of 1 matches the single line removed above.
        assertTrue(out.contains("[console] §3§lDan§b§l§oTiao §f§l>> §e已自动补齐1个语言项"));
        for (String f : new String[] {"config.yml", "points.yml", "areas.yml", "records.yml", "pd.yml",
                "Lang/zh_TW.yml", "Lang/en_US.yml"}) {
            assertTrue(new File("plugins/Dantiao/" + f).isFile(), f);
        }
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(zhCN);
        YamlConfiguration jar = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getResourceAsStream("/Lang/zh_CN.yml"), StandardCharsets.UTF_8));
        // The missing key now holds the bundled text, while the edited On-Give-Up is kept as
        // written.
        assertEquals(jar.getString("Error.Null-Lang"), saved.getString("Error.Null-Lang"));
        assertEquals("kept", saved.getString("Routine.On-Give-Up"));
        server.run("join Alice");
        // Joining adds Alice to Energy.Players, which shows the listener was registered.
        assertTrue(DTConfig.pd.getStringList("Energy.Players").contains("Alice"));
        server.disable();
        assertTrue(bytes.toString("UTF-8").contains("[console] §d   Plugin Dantiao unloaded!"));
        // The value is set after disable; 1.5 seconds later it is still 50.0, so the refill no
        // longer runs.
        DTConfig.pd.set("Energy.Value.Alice", 50.0);
        server.run("wait 1.5");
        assertEquals(50.0, DTConfig.pd.getDouble("Energy.Value.Alice"));
    }
}
