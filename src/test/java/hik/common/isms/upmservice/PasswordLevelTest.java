/*
 * Calls computePwLevel with a user name and a password and checks the level returned. In these
 * cases a password of seven characters, of digits only, or built from the user name rates 0, and
 * more character classes raise the level.
 */
package hik.common.isms.upmservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import hik.common.isms.upmservice.util.PasswordLevelUtil;

/** The password level a password change sends: 0 risk, 1 weak, 2 medium, 3 strong. */
public class PasswordLevelTest {

    @Test
    public void levelsFollowTheCharacterClasses() {
        assertEquals(0, PasswordLevelUtil.computePwLevel("anna", "Fire#20"));
        assertEquals(0, PasswordLevelUtil.computePwLevel("anna", "12345678"));
        // The password is the user name reversed, which still rates 0 although it mixes letters
        // and a digit.
        assertEquals(0, PasswordLevelUtil.computePwLevel("firewall1", "1llawerif"));
        assertEquals(1, PasswordLevelUtil.computePwLevel("anna", "fire2024"));
        assertEquals(2, PasswordLevelUtil.computePwLevel("anna", "FireWatch"));
        assertEquals(3, PasswordLevelUtil.computePwLevel("anna", "Fire#2024"));
    }
}
