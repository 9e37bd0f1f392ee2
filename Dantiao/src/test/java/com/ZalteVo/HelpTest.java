/*
 * Checks that /dt, help and adminhelp all answer an op, with the adminhelp line in the general
 * help, and that a non-op asking for adminhelp gets No-Permission and no admin head.
 */
package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HelpTest extends ConsoleTest {
    // /dt, help and adminhelp (admins only).
    @Test
    void helpTexts() {
        run("join Alice op", "join Bob");
        String out = run("say Alice /dt", "say Alice /dt help", "say Alice /dt adminhelp");
        assertTrue(out.contains("/dt adminhelp §7" + text("HelpInfo.adminhelp")));
        assertTrue(out.contains(text("HelpInfo.help-head")));
        assertTrue(out.contains(text("HelpInfo.adminhelp-head")));
        String bob = run("say Bob /dt adminhelp");
        assertTrue(bob.contains(text("Error.No-Permission")));
        assertFalse(bob.contains(text("HelpInfo.adminhelp-head")));
    }
}
