package com.ZalteVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EnergyTest extends ConsoleTest {
    static int fullMessages(String out, String name) {
        String full = "[" + name + "] " + Dantiao.pex + text("Routine.On-Tiredness-Be-Full");
        return out.split(Pattern.quote(full), -1).length - 1;
    }

    // Energy rises by ResumePerSecond each second up to Tiredness.Max, with one "full" message.
    @Test
    void energyRegain() {
        run("join Alice op", "join Bob", "say Alice /dt energy set Bob 97");
        String out = run("wait 1.5");
        double rising = DTConfig.pd.getDouble("Energy.Value.Bob");
        assertTrue(rising > 97 && rising < 100, "" + rising);
        out += run("wait 2.6");
        assertEquals(100.0, DTConfig.pd.getDouble("Energy.Value.Bob"));
        assertEquals(1, fullMessages(out, "Bob"));
    }

    // Energy above Tiredness.Max is pulled back to Max, with no second "full" message.
    @Test
    void energyAboveMaxPulledBack() {
        run("join Carol op", "join Dave", "say Carol /dt energy set Dave 150");
        String out = run("wait 2.5");
        assertEquals(100.0, DTConfig.pd.getDouble("Energy.Value.Dave"));
        assertTrue(fullMessages(out, "Dave") <= 1);
    }
}
