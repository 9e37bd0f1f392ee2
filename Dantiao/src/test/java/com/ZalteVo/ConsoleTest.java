package com.ZalteVo;

import java.io.File;

import org.bukkit.standin.ConsoleServer;
import org.junit.jupiter.api.BeforeAll;

/**
 * Runs the plug-in on the stand-in console server in this JVM (each test class has its own JVM),
 * from an empty plugins folder in the working directory.
 */
abstract class ConsoleTest {
    static ConsoleServer server;

    @BeforeAll
    static void enable() {
        delete(new File("plugins"));
        server = new ConsoleServer(System.out, "PlaceholderAPI", "HolographicDisplays");
        server.enable(ConsoleTest.class.getClassLoader());
    }

    static String run(String... lines) {
        return server.run(lines);
    }

    /** ADMIN (an op) builds and saves arena NAME with point A at 10 64 10 and B at 20 64 20. */
    static String arena(String admin, String name) {
        return run("say " + admin + " /dt areas create " + name,
                "tp " + admin + " world 10 64 10", "say " + admin + " /dt areas setpoint " + name + " A",
                "tp " + admin + " world 20 64 20", "say " + admin + " /dt areas setpoint " + name + " B",
                "say " + admin + " /dt areas save " + name);
    }

    /** A text of the server's language (zh_CN) as players see it. */
    static String text(String key) {
        return DTConfig.zhCN.getString(key).replace("&", "§");
    }

    /** The line NAME gets for language text KEY. */
    static String said(String name, String key) {
        return "[" + name + "] " + Dantiao.pex + text(key);
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
