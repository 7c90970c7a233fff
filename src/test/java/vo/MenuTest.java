/*
 * Checks the options menu by clicking slots as a player, then reading the printed events and the
 * stored flags. Items sit in slots 10 to 16 with their status heads nine slots lower. A click
 * locks that item for 60 ticks. Players without permission see NO PERMISSION heads, and their
 * clicks change nothing.
 */
package vo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import vo.Admin.GuiAdmin;

/** Clicks in the menu and the heads drawn when it opens: permissions, flags and cooldowns. */
class MenuTest extends ServerTest {

    @Test
    void eachItemFlipsItsFlagRedrawsItsHeadAndAppliesItsEffectBothWays() throws Exception {
        forget("Toggler", "Watcher");
        run("join Watcher", "join Toggler op", "command Toggler venientoptions open");
        // Each row gives the slot, the column, and the events of the first and second click. Text
        // starting with § is checked as a chat message.
        String[][] items = {
            // slot, column, what the first click does, then the second
            {"10", "VISIBILITY", "hides Watcher|§cThe other players are hidden now", "shows Watcher|§aYou can see the other players now"},
            {"11", "CHAT", "§cYour chat is off", "§aYour chat is on"},
            {"12", "SPEED", "potion effect removed: SPEED|§cSpeed is off", "potion effect added: SPEED|§aSpeed is on"},
            {"13", "MOUNT", "§cYou no longer ride players", "§aYou can ride players now"},
            {"14", "MESSAGEJOIN", "§aYour joins are announced", "§cYour joins are no longer announced"},
            {"15", "FLY", "allow flight: true|§aYou may fly now", "allow flight: false|§cYou may no longer fly"},
            {"16", "JOINFW", "§aYour join effect is on", "§cYour join effect is off"},
        };
        for (String[] item : items) {
            String before = stored("Toggler", item[1]);
            for (int click = 2; click <= 3; click++) {
                // inv prints the menu so the redrawn head shows, and the 60-tick wait ends the
                // lock before the next click.
                String out = run("click Toggler " + item[0], "inv Toggler", "wait 60");
                // The sound tells the new state: the orb pickup means on, the bass note means off.
                boolean nowOn = out.contains("ENTITY_EXPERIENCE_ORB_PICKUP");
                assertTrue(nowOn || out.contains("[Toggler] sound: BLOCK_NOTE_BASS"), out);
                for (String expected : item[click].split("\\|")) {
                    assertTrue(out.contains("[Toggler] " + (expected.startsWith("§") ? "message: " : "") + expected), item[1] + ": " + expected);
                }
                // For example, turning speed off from slot 12 must redraw slot 21 as §cOFF and
                // store 0.
                String head = "slot " + (Integer.parseInt(item[0]) + 9) + ": SKULL_ITEM x1 \"" + (nowOn ? "§aON" : "§cOFF") + "\"";
                assertTrue(out.contains(head), head);
                assertEquals(nowOn ? "1" : "0", stored("Toggler", item[1]));
                assertTrue(out.contains("[Toggler] click on slot " + item[0] + " cancelled"));
            }
            // Two clicks bring every flag back to where it started.
            assertEquals(before, stored("Toggler", item[1]));
        }
    }

    @Test
    void anItemStaysLockedForItsCooldownAndTellsTheSecondsLeft() throws Exception {
        forget("Hasty", "Rival");
        run("join Hasty op", "command Hasty venientoptions open", "click Hasty 15");
        String on = stored("Hasty", "FLY");
        // Right after the click, the lock still has its full 3 seconds.
        assertTrue(run("click Hasty 15").contains("[Hasty] message: §cWait §e3 §cseconds before changing this again!"));
        run("join Rival op", "command Rival venientoptions open", "click Rival 15");
        // After 59 of its 60 ticks the lock still reads 1 second and the flag is unchanged; one
        // more tick frees it.
        assertTrue(run("wait 59", "click Hasty 15").contains("§cWait §e1 §cseconds"));
        assertEquals(on, stored("Hasty", "FLY"));
        String free = run("wait 1", "click Hasty 15");
        assertTrue(free.contains("[Hasty] allow flight: false"));
        assertNotEquals(on, stored("Hasty", "FLY"));
        // A click on 15 does not lock slot 14. Rival's click 60 ticks earlier no longer locks
        // Rival either.
        assertFalse(run("click Hasty 14").contains("Wait"));
        assertFalse(run("click Rival 15").contains("Wait"));
    }

    @Test
    void withoutPermissionTheMenuShowsNoPermsAndAClickChangesNothing() throws Exception {
        forget("Guest");
        run("join Guest");
        // Opens the menu directly through GuiAdmin, skipping the command's permission check, to
        // see how it draws for a player without permission.
        String menu = capture(() -> new GuiAdmin(Main.get()).openGui(player("Guest")));
        for (int head = 19; head <= 25; head++) {
            assertTrue(menu.contains("slot " + head + ": SKULL_ITEM x1 \"§4NO PERMISSION\""), "head " + head);
        }
        assertTrue(menu.contains("slot 15: FEATHER x1 \"§bFly\" lore [§7Fly around, §7Status: §4No permission]"));

        String click = run("click Guest 15");
        // A refused click plays the villager sound and changes neither flight nor FLY, yet it
        // still starts the 3-second lock.
        assertTrue(click.contains("[Guest] sound: ENTITY_VILLAGER_NO"));
        assertFalse(click.contains("allow flight"));
        assertEquals("0", stored("Guest", "FLY"));
        assertTrue(run("click Guest 15").contains("§cWait §e3"));
    }

    @Test
    void closeClosesTheMenuProfilePlaysItsSoundEmptySlotsAreCancelledAndOtherChestsAreLeftAlone() throws Exception {
        forget("Browser");
        run("join Browser op", "command Browser venientoptions open");
        // The profile head in slot 4 only plays a sound, and clicks on empty slots are cancelled
        // too.
        String profile = run("click Browser 4");
        assertTrue(profile.contains("[Browser] sound: ENTITY_PLAYER_LEVELUP"));
        assertTrue(run("click Browser 0").contains("[Browser] click on slot 0 cancelled"));
        String close = run("click Browser 40");
        assertTrue(close.contains("[Browser] inventory closed"));
        assertTrue(close.contains("[Browser] sound: BLOCK_CHEST_CLOSE"));

        // In a chest that is not the menu, clicks go through and nothing is toggled.
        String chest = run("chest Browser", "click Browser 15");
        assertFalse(chest.contains("SKULL_ITEM"));
        assertTrue(chest.contains("[Browser] click on slot 15 allowed"));
        assertEquals("0", stored("Browser", "FLY"));
    }
}
