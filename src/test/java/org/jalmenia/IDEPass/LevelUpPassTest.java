/*
 * Checks the level-up pass. Activating it through its item menu sends the reward of each
 * configured level the player has already reached, and later level-ups send only levels not yet
 * received. receivedRewards in MongoDB records every level given. The level line fires a level-up
 * event only when the new level is higher than the old one.
 */
package org.jalmenia.IDEPass;

import static org.jalmenia.IDEPass.TestServer.date;
import static org.jalmenia.IDEPass.TestServer.document;
import static org.jalmenia.IDEPass.TestServer.run;
import static org.jalmenia.IDEPass.TestServer.storeLevelUpPass;
import static org.jalmenia.IDEPass.TestServer.storePass;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import org.jalmenia.IDEPass.database.LevelUpPassUserDataRepository;
import org.junit.jupiter.api.Test;

class LevelUpPassTest {

    @Test
    void levelUpPassGrantsEveryLevelReached() {
        // Level-up pass data loads 30 ticks after the join and is saved on quit.
        run("join lva", "join lvq", "wait 35", "quit lvq");
        // lvq quits after the load, so its level-up data, never activated, is saved on quit.
        assertNotNull(document("LevelUpPassUserData", "lvq"));

        // The level is raised to 12 before activation, and slot 5 then cancels without using the
        // pass.
        String out = run("level lva 12", "give lva MISCELLANEOUS 기타_레벨패스", "use lva", "click lva 5");
        assertTrue(out.contains("opened 선택 확정 창") && out.contains("선택이 취소되었습니다"), out);
        // Confirming grants levels 5 and 10 together and uses up the single pass item, so no PAPER
        // remains.
        out = run("use lva", "click lva 3", "inv lva");
        assertTrue(out.contains("선택이 완료되었습니다"), out);
        assertTrue(out.contains("EXPERIENCE_BOTTLE x3") && out.contains("EMERALD x2") && out.contains("GOLD_INGOT x1"), out);
        assertFalse(out.contains("PAPER"), out);
        // Each granted level is appended to receivedRewards in ascending order.
        assertEquals(List.of(5, 10), document("LevelUpPassUserData", "lva").getList("receivedRewards", Integer.class));

        assertTrue(run("give lva MISCELLANEOUS 기타_레벨패스", "use lva").contains("[lva action bar] §c이미 패스 사용중입니다"));
    }

    @Test
    void clickOnThePlayersOwnHotbarSlotThreeDoesNotConfirm() {
        // A full pass's daily reward and zombie loot fill the player's slots 0 to 3.
        storePass("lvh", "full", date(3), date(-1));
        run("join lvh", "wait 35", "kill lvh ZOMBIE MATERIAL:좀비의심장 MATERIAL:뼛조각", "give lvh MISCELLANEOUS 기타_레벨패스", "use lvh");
        // Raw slot 39 is the player's hotbar slot 3.
        String out = run("click lvh 39", "quit lvh");
        // Neither a confirm nor a cancel happens and the menu stays open, so the quit saves a
        // level-up pass that is still inactive.
        assertFalse(out.contains("선택이") || out.contains("inventory closed"), out);
        assertFalse(document("LevelUpPassUserData", "lvh").getBoolean("isActivate"));
    }

    @Test
    void levelUpSendsOnlyConfiguredLevelsNotYetReceived() {
        // Level 5 is marked as already received before lvu joins.
        storeLevelUpPass("lvu", List.of(5));
        // Rising to 12 sends only level 10's reward, the EMERALD x2 and GOLD_INGOT x1, and not
        // level 5's EXPERIENCE_BOTTLE.
        String out = run("join lvu", "wait 35", "level lvu 12", "inv lvu");
        assertTrue(out.contains("EMERALD x2") && out.contains("GOLD_INGOT x1") && !out.contains("EXPERIENCE_BOTTLE"), out);
        assertEquals(List.of(5, 10), document("LevelUpPassUserData", "lvu").getList("receivedRewards", Integer.class));

        // Level 20's entry without a quantity is skipped; its other entry is sent.
        assertTrue(run("level lvu 25", "inv lvu").contains("EMERALD x12"));
        // Only level 20 is added, because level 5 and level 10 are already listed.
        assertEquals(List.of(5, 10, 20), document("LevelUpPassUserData", "lvu").getList("receivedRewards", Integer.class));
    }

    @Test
    void cacheSizeIsLoggedEveryFiveSeconds() {
        run("wait 35");
        // 100 ticks at 20 a second make five seconds, so exactly one cache-size line is expected.
        String out = run("wait 100");
        assertEquals(1, Pattern.compile("Level up pass cache size: ").matcher(out).results().count(), out);
        int cacheSize = LevelUpPassUserDataRepository.getInstance().getLevelUpPassCache().size();
        // The logged size has to match the size of the cache read afterwards.
        assertTrue(out.contains("Level up pass cache size: " + cacheSize), out);
    }
}
