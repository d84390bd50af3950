/*
 * Drives the plug-in end to end through console lines against one shared in-memory MongoDB, then
 * checks what was printed, the stored documents and the level-up cache. Every test joins players
 * under names no other test uses, so state left by earlier tests cannot collide with it. storePass
 * writes an IDE pass document before a join, so the join acts on that stored pass. Dates come from
 * date(n), counted from today as the plug-in's own dates are. Each assertion passes the whole
 * output as its message, so a failure shows everything the console printed.
 */
package org.jalmenia.IDEPass;

import static org.jalmenia.IDEPass.TestServer.date;
import static org.jalmenia.IDEPass.TestServer.document;
import static org.jalmenia.IDEPass.TestServer.run;
import static org.jalmenia.IDEPass.TestServer.storePass;
import static org.jalmenia.IDEPass.TestServer.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jalmenia.IDEPass.database.LevelUpPassUserDataRepository;
import org.junit.jupiter.api.Test;

class IDEPassTest {

    @Test
    void disableSavesOnlinePlayersAndEnableCachesThemAgain() {
        // Every online player's level-up pass data has loaded 30 ticks after their join.
        run("join ena", "wait 35");
        // While the plug-in is disabled, none of these reach it: getPlayer(uuid) gives null, using
        // the item opens no menu and dispatching the command reports an unknown command.
        String out = run("disable", "api ena", "give ena MISCELLANEOUS 기타_IDE패스", "use ena", "cmd ena 패스");
        assertTrue(out.contains("getPlayer(uuid): null"), out);
        assertFalse(out.contains("opened"), out);
        assertTrue(out.contains("unknown command"), out);
        // Disabling saved both of ena's documents to MongoDB even though ena never held a pass, so
        // passType is still default.
        assertEquals("default", document("IDEPassUserData", "ena").getString("passType"));
        assertNotNull(document("LevelUpPassUserData", "ena"));

        // Re-enabling has to cache players who are already online without a new join, so the API,
        // the command and the item all work again at once.
        out = run("enable", "api ena", "cmd ena 패스", "use ena");
        assertTrue(out.contains("getPlayer(uuid): default, active false"), out);
        assertTrue(out.contains("활성화된 패스가 없습니다"), out);
        assertTrue(out.contains("opened 패스 사용 확인"), out);
        // The cache is keyed by the UUID string, which is the same one uuid(name) builds from the
        // name.
        assertTrue(LevelUpPassUserDataRepository.getInstance().getLevelUpPassCache().containsKey(uuid("ena")));
    }

    @Test
    void joinCachesAndQuitSavesTheIdePass() {
        // Joining caches a default, inactive pass at once, but MongoDB gets no document until the
        // quit saves it.
        assertTrue(run("join jo", "api jo").contains("getPlayer(uuid): default, active false"));
        assertNull(document("IDEPassUserData", "jo"));
        // The wait runs past the 30-tick delayed level-up load before the player quits.
        assertTrue(run("wait 35", "quit jo", "api jo").contains("getPlayer(uuid): null"));
        assertEquals("default", document("IDEPassUserData", "jo").getString("passType"));
    }

    @Test
    void fullPassActivatesAndRefusesTheSamePassOrALitePass() {
        // A stack of two pass items is used so that one is still in the main hand after the
        // confirm uses one up, which the check below sees as PAPER x1.
        assertTrue(run("join ful", "give ful MISCELLANEOUS 기타_IDE패스 2", "use ful").contains("opened 패스 사용 확인"));
        // Slot 3 of the opened menu confirms, and activating a full pass sends the EMERALD and
        // GOLD_INGOT rewards straight away.
        String out = run("click ful 3", "inv ful");
        assertTrue(out.contains("선택이 완료되었습니다"), out);
        assertTrue(out.contains("main hand: PAPER x1 §bIDE 패스"), out);
        assertTrue(out.contains("EMERALD x5 §a강화석") && out.contains("GOLD_INGOT x10 §6황금 주화"), out);
        assertEquals("full", document("IDEPassUserData", "ful").getString("passType"));
        // The expiry is 30 days after today, the value DateUtils.getExpiryDate gives.
        assertEquals(date(30), document("IDEPassUserData", "ful").getString("expiryDate"));

        // Using a pass while one is already active is refused with an action-bar message.
        assertTrue(run("use ful").contains("[ful action bar] §c이미 패스 사용중입니다"));
        // A lite pass offered while a full pass is active is refused and opens no menu.
        out = run("give ful MISCELLANEOUS 기타_IDE패스LITE", "use ful");
        assertTrue(out.contains("이용권을 변경할 수 없습니다.") && !out.contains("opened"), out);
    }

    @Test
    void litePassUpgradesToFullAfterTwoConfirms() {
        // Confirming a lite pass sends none of the full reward, so no EMERALD reaches the
        // inventory.
        String out = run("join lia", "give lia MISCELLANEOUS 기타_IDE패스LITE", "use lia", "click lia 3", "inv lia");
        assertEquals("lite", document("IDEPassUserData", "lia").getString("passType"));
        assertFalse(out.contains("EMERALD"), out);

        // Using the full pass while a lite pass is active opens a second confirmation menu instead
        // of activating at once.
        assertTrue(run("give lia MISCELLANEOUS 기타_IDE패스", "use lia", "click lia 3").contains("opened 패스 변경을 확정하시겠습니까?"));
        // The second confirm upgrades the pass, sends the full reward and uses up the single pass
        // item, so no PAPER is left.
        out = run("click lia 3", "inv lia");
        assertTrue(out.contains("패스가 FULL 버전으로 변경되었습니다"), out);
        assertTrue(out.contains("EMERALD x5") && !out.contains("PAPER"), out);
        assertEquals("full", document("IDEPassUserData", "lia").getString("passType"));
    }

    @Test
    void eachCancelPrintsOnlyItsOwnMessage() {
        // Slot 5 cancels, and the first menu prints only its own cancel text before closing the
        // inventory.
        String out = run("join can", "give can MISCELLANEOUS 기타_IDE패스LITE", "use can", "click can 5");
        assertTrue(out.contains("선택이 취소되었습니다") && !out.contains("패스 변경이 취소되었습니다"), out);
        assertTrue(out.contains("inventory closed"), out);

        // These lines activate lite, then bring up the upgrade confirmation, so the next cancel
        // comes from that second menu.
        run("use can", "click can 3", "give can MISCELLANEOUS 기타_IDE패스", "use can", "click can 3");
        out = run("click can 5");
        assertTrue(out.contains("패스 변경이 취소되었습니다") && !out.contains("선택이 취소되었습니다"), out);
        // Cancelling the upgrade leaves the stored lite pass as it was.
        assertEquals("lite", document("IDEPassUserData", "can").getString("passType"));
    }

    @Test
    void confirmDoesNothingOnceThePassIsNoLongerHeld() {
        // Putting another item in the main hand after the menu opens turns the confirm into a
        // plain close, and no document is written.
        String out = run("join swi", "give swi MISCELLANEOUS 기타_IDE패스", "use swi", "give swi MATERIAL 강화석", "click swi 3");
        assertFalse(out.contains("선택이 완료되었습니다"), out);
        assertTrue(out.contains("inventory closed"), out);
        assertNull(document("IDEPassUserData", "swi"));

        // The level-up pass item gets the same check, and no level-up document may appear after
        // the refused confirm.
        out = run("wait 35", "give swi MISCELLANEOUS 기타_레벨패스", "use swi", "give swi MATERIAL 강화석", "click swi 3");
        assertFalse(out.contains("선택이 완료되었습니다"), out);
        assertNull(document("LevelUpPassUserData", "swi"));
    }

    @Test
    void dailyRewardIsSentOncePerDay() {
        // Stored as received only yesterday, the pass still owes today's reward, which the join
        // sends and appends to receivedDate.
        storePass("dai", "full", date(29), date(-1));
        String out = run("join dai", "inv dai");
        assertTrue(out.contains("아이템이 메일함으로 지급되었습니다") && out.contains("EMERALD x5"), out);
        assertEquals(List.of(date(-1), date(0)), document("IDEPassUserData", "dai").getList("receivedDate", String.class));

        // On a rejoin the same day, today is already in receivedDate, so no mailbox message is
        // printed.
        assertFalse(run("wait 35", "quit dai", "join dai").contains("메일함"));
    }

    @Test
    void passExpiresOnItsExpiryDate() {
        // exa expires today and counts as expired, because DateUtils.isExpired is true on the
        // expiry date itself, while exc, which expires tomorrow, stays full.
        storePass("exa", "full", date(0), date(-1));
        // With no received dates given, the lite pass's receivedDate list is empty.
        storePass("exb", "lite", date(-1));
        storePass("exc", "full", date(1), date(0));
        assertTrue(run("join exa").contains("[exa] §c IDE패스 사용 기간이 만료되었습니다"));
        assertTrue(run("join exb").contains("[exb] §c IDE패스LITE 사용 기간이 만료되었습니다"));
        assertFalse(run("join exc").contains("만료"));

        // Expiry resets the full pass to default and deactivates the lite one, and the cache then
        // reports default and inactive.
        assertEquals("default", document("IDEPassUserData", "exa").getString("passType"));
        assertFalse(document("IDEPassUserData", "exb").getBoolean("isActivate"));
        assertTrue(run("api exb").contains("getPlayer(uuid): default, active false"));
        assertEquals("full", document("IDEPassUserData", "exc").getString("passType"));
    }

    @Test
    void passCommandShowsTheActivePassOrNone() {
        storePass("cmb", "lite", date(3), date(0));
        String out = run("join cma", "join cmb", "cmd cma 패스", "cmd cmb 패스");
        // cma has no stored pass, so the command reports none, while cmb's lines name the lite
        // pass and its expiry date.
        assertTrue(out.contains("[cma]   §c현재 §bcma §c님의 활성화된 패스가 없습니다."), out);
        assertTrue(out.contains("[cmb]   §f현재 §bcmb §f님의 활성화된 패스는 §aIDE 패스 LITE§f 입니다."), out);
        assertTrue(out.contains("[cmb]   §f  해당 패스는 §c" + date(3) + "§f에 만료됩니다."), out);
    }

    @Test
    void apiReadsTheCacheForOnlinePlayersAndMongoDbForOthers() {
        // apa never joins, so getPlayer(uuid) gives null, yet getPlayer(player) finds the stored
        // active pass.
        storePass("apa", "full", date(3), date(0));
        String out = run("api apa");
        assertTrue(out.contains("getPlayer(uuid): null") && out.contains("getPlayer(player): true"), out);
        out = run("join apb", "api apb");
        // For an online player with no pass, the cached entry is default and getPlayer(player)
        // gives false.
        assertTrue(out.contains("getPlayer(uuid): default, active false") && out.contains("getPlayer(player): false"), out);
    }

    @Test
    void zombieLootGoesToFullPassHoldersOnly() {
        // Only myt holds a full pass, so myu serves as the control case below.
        storePass("myt", "full", date(3), date(0));
        String out = run("join myt", "join myu", "kill myt ZOMBIE MATERIAL:좀비의심장", "inv myt");
        assertFalse(out.contains("dropped in the world"), out);
        // The zombie's MMOItems drop goes into the killer's inventory instead of the world.
        assertTrue(out.contains("ROTTEN_FLESH x1 §2좀비의 심장"), out);

        // A drop that is no MMOItems item still drops; the MMOItems drop after it goes to the killer.
        out = run("kill myt ZOMBIE DIAMOND MATERIAL:좀비의심장", "inv myt");
        // The second heart stacks with the first into ROTTEN_FLESH x2.
        assertTrue(out.contains("dropped in the world: DIAMOND x1") && out.contains("ROTTEN_FLESH x2"), out);

        // A skeleton's drop, and a zombie killed by a player without a full pass, both still drop
        // in the world.
        assertTrue(run("kill myt SKELETON MATERIAL:뼛조각").contains("dropped in the world: MATERIAL:뼛조각 x1"));
        assertTrue(run("kill myu ZOMBIE MATERIAL:좀비의심장").contains("dropped in the world: MATERIAL:좀비의심장 x1"));
    }
}
