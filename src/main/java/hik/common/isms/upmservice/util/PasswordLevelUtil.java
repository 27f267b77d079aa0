package hik.common.isms.upmservice.util;

/**
 * <p>密码强度: 与 {@link hik.business.ga.common.utils.PasswordLevelUtil} 同一规则</p>
 */
public class PasswordLevelUtil {

    private PasswordLevelUtil() {
    }

    /**
     * @return 0 risk, 1 weak, 2 medium, 3 strong
     */
    public static int computePwLevel(String userName, String password) {
        return hik.business.ga.common.utils.PasswordLevelUtil.vertiation(password, userName);
    }
}
