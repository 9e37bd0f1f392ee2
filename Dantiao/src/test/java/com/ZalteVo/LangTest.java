/*
 * Checks language handling. A player's changelang choice is stored in pd.yml and answered in the
 * new language, while unknown or wrongly cased codes are refused in zh_CN. reload re-reads an
 * edited config and language file and restores a deleted language file. The last test calls
 * LoadLangItem2 directly and checks that it writes the bundled values over changed entries in
 * zh_CN.yml.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LangTest extends ConsoleTest {
    /**
     * Builds the reply line from a given language file instead of zh_CN, turning & into §.
     */
    static String reply(String name, FileConfiguration lang, String key) {
        return "[" + name + "] " + Dantiao.pex + lang.getString(key).replace("&", "§");
    }

    // /dt changelang to each language; the reply comes in the new one.
    @Test
    void changeLang() {
        run("join Alice");
        // codes and langs are parallel arrays; zh_CN comes last, so Alice ends the loop back on
        // the server's language.
        String[] codes = {"en_US", "zh_TW", "zh_CN"};
        FileConfiguration[] langs = {DTConfig.enUS, DTConfig.zhTW, DTConfig.zhCN};
        for (int i = 0; i < codes.length; i++) {
            String out = run("say Alice /dt changelang " + codes[i]);
            assertTrue(out.contains(reply("Alice", langs[i], "Success.On-Changed-Lang")), out);
            assertEquals(codes[i], DTConfig.pd.getString("Lang.Alice"));
        }
    }

    // An unknown or wrongly cased language is refused with Error.Null-Lang, no argument with the form.
    @Test
    void changeLangRefusals() {
        run("join Bob");
        // Lowercase en_us is refused too, so codes must match exactly.
        String out = run("say Bob /dt changelang fr_FR", "say Bob /dt changelang en_us", "say Bob /dt changelang");
        String refused = reply("Bob", DTConfig.zhCN, "Error.Null-Lang");
        // The whole output equals these three lines, and they are in zh_CN because Bob never chose
        // a language.
        assertEquals(refused + "\n" + refused + "\n" + reply("Bob", DTConfig.zhCN, "FormError.changelang"), out);
        assertNull(DTConfig.pd.getString("Lang.Bob"));
    }

    // Reload config and reload lang take edited files into use; a missing language file is restored.
    @Test
    void reload() throws Exception {
        run("join Carol op");
        Path config = Paths.get("plugins/Dantiao/config.yml");
        String yml = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Only the first Prefix line is replaced, and the reply after reload must already begin
        // with the new prefix, §9Duel> .
        Files.write(config, yml.replaceFirst("Prefix: .*", "Prefix: '&9Duel> '").getBytes(StandardCharsets.UTF_8));
        String end = text("Success.reload-config-end");
        // The part from {time} on depends on how long the reload took, so only the text before it
        // is matched.
        end = end.substring(0, end.indexOf("{time}"));
        assertTrue(run("say Carol /dt reload config").contains("[Carol] §9Duel> " + end));
        FileConfiguration zh = YamlConfiguration.loadConfiguration(DTConfig.zhCNfile);
        zh.set("HelpInfo.help-head", "Reloaded head");
        zh.save(DTConfig.zhCNfile);
        DTConfig.enUSfile.delete();
        // reload lang must both pick up the edited head and write the deleted en_US file again.
        assertTrue(run("say Carol /dt reload lang", "say Carol /dt help").contains("§aReloaded head"));
        assertTrue(DTConfig.enUSfile.isFile());
    }

    // Reload needs dt.admin and a target.
    @Test
    void reloadRefusals() {
        run("join Dave op", "join Erin");
        String out = run("say Erin /dt reload config", "say Erin /dt reload lang", "say Dave /dt reload");
        String denied = reply("Erin", DTConfig.zhCN, "Error.No-Permission");
        // Erin, not an op, is refused both reloads; Dave, an op, gets the form text because no
        // target was given.
        assertEquals(denied + "\n" + denied + "\n" + reply("Dave", DTConfig.zhCN, "FormError.reload"), out);
    }

    // LoadLangItem2, called as another plug-in would, resets changed entries to the bundled texts.
    @Test
    void resetLangItems() throws Exception {
        // Both changes are saved to the file, so after the reset the file read from disk shows
        // what LoadLangItem2 wrote.
        DTConfig.zhCN.set("Error.Null-Lang", "changed");
        DTConfig.zhCN.set("GUI.Record-Lore", Collections.singletonList("changed"));
        DTConfig.zhCN.save(DTConfig.zhCNfile);
        new DTConfig().LoadLangItem2();
        FileConfiguration file = YamlConfiguration.loadConfiguration(DTConfig.zhCNfile);
        FileConfiguration jar = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getResourceAsStream("/Lang/zh_CN.yml"), StandardCharsets.UTF_8));
        assertEquals(jar.getString("Error.Null-Lang"), file.getString("Error.Null-Lang"));
        // List entries are reset as well, not only strings.
        assertEquals(jar.getStringList("GUI.Record-Lore"), file.getStringList("GUI.Record-Lore"));
    }
}
