/*
 * Rates a password from 0 (risk) to 3 (high) by running checks in a fixed order, stopping at the
 * first check that returns a level: the risk rules, then the weak pattern, then the mid pattern,
 * then the four-class test. Each private check returns either its own level or pass, and
 * vertiation maps the level to the enum's int value. The risk check rejects anything shorter than
 * 8 characters, so the later checks' length guards are never reached through vertiation.
 */
package hik.business.ga.common.utils;

public class PasswordLevelUtil {

    /**
     * 校验特征正则表达式
     */
    private static final String REGEX_WEAK = "[A-Z\\d]{8,}|[a-z\\d]{8,}";
    /**
     * Each alternative must cover the whole password, since String.matches anchors both ends; for
     * example "abcd!@#$" fits [a-z\W]{8,} and rates mid.
     */
    private static final String REGEX_MID = "[a-z\\W]{8,}|[A-Z\\W]{8,}|[\\d\\W]{8,}|[a-zA-Z]{8,}|[A-Za-z]{8,}";
    /**
     * Matched against the whole string: all digits, all uppercase, all lowercase, or one non-digit
     * followed only by non-word characters; "abcdefgh" is therefore risk.
     */
    private static final String REGEX_RISK = "\\D\\W+|\\d+|[A-Z]+|[a-z]+";

    /**
     * Compared with equals, so only exact, case-sensitive matches count.
     */
    public final static String[] RISK_BOOK = {
            "admin@123", "P@ssw0rd", "1qazxsw2", "Password123", "qwe123!@#", "admin123",
            "q1w2e3r4", "Huawei@123", "12345qwert!@#$%", "1qaz#EDC5tgb", "root123!@#",
            "abcd123456", "root@123", "123qwe!@#", "123qweasd", "welcome@123", "1q2w3e4r",
            "system123", "!@#$qwerASDF", "4rfv$RFV", "cyidc!@#", "huawei@123", "1qaz2wsx",
            "Admin@123", "Administrator", "Admin321", "Linux123", "root2012", "root@2012",
            "admin@2012", "root@root", "iptv1234", "iptv@123", "admin1234", "admin12345",
            "admin888", "admin@123456", "admin@321", "admin_!@#", "admin_!@#$", "admin_1234",
            "adminsec1234", "Abc123"
    };


    /**
     * 等级类别定义
     */
    enum PWD_STRENGTH {
        pass(-1), risk(0), weak(1), mid(2), high(3);
        private int val;

        PWD_STRENGTH(int val) {
            this.val = val;
        }
    }

    /**
     * 密码强度检测
     *
     * @param password  密码
     * @param userName 用户名
     * @return 密码强度0：风险 ; 1：弱 ; 2：中 ; 3：高
     */
    public static int vertiation(String password, String userName) {

        // Null or empty input is rated risk here, before verRisk, which calls length() on the
        // password.
        if (password == null || "".equals(password)) {
            return PWD_STRENGTH.risk.val;
        }

        /** 检测风险密码 */
        if ((verRisk(password, userName)) != PWD_STRENGTH.pass) {
            return PWD_STRENGTH.risk.val;
        }

        /** 检测弱密码 */
        if ((verWeak(password)) != PWD_STRENGTH.pass) {
            return PWD_STRENGTH.weak.val;
        }

        /** 检测中密码 */
        if ((verMid(password)) != PWD_STRENGTH.pass) {
            return PWD_STRENGTH.mid.val;
        }

        /** 检测高密码 */
        if ((verHigh(password)) != PWD_STRENGTH.pass) {
            // The final return also yields high, so any password that passes the first three
            // checks is rated high whether or not verHigh matches.
            return PWD_STRENGTH.high.val;
        }

        /** 默认高密码 */
        return PWD_STRENGTH.high.val;
    }

    /**
     * 风险口令判断 与用户名相同（或者是用户名的逆置），长度小于8,只包含数字，只包含大写字母，只包含小写字母，
     * 弱密码字典中的任意一种复杂度<br>
     * return VerResult 校验结果
     */
    private static PWD_STRENGTH verRisk(String password, String userName) {
        if (password.length() < 8) {
            return PWD_STRENGTH.risk;
        }

        if (password.equals(userName)) {
            return PWD_STRENGTH.risk;
        }

        // userName must not be null here, because the StringBuilder constructor throws on null.
        StringBuilder reverseUserName = new StringBuilder(userName);
        // Catches the username written backwards, e.g. user "user1234" with password "4321resu".
        reverseUserName = reverseUserName.reverse();
        if (reverseUserName.toString().equals(password)) {
            return PWD_STRENGTH.risk;
        }

        if (password.matches(REGEX_RISK)) {
            return PWD_STRENGTH.risk;
        }

        for (String risk : RISK_BOOK) {
            if (risk.equals(password)) {
                return PWD_STRENGTH.risk;
            }
        }
        return PWD_STRENGTH.pass;
    }

    /**
     * 弱密码判断 长度至少8位 且 1、只有数字和小写字母的组合 2、只有数字和大写字母的组合
     * return VerResult 校验结果
     */
    private static PWD_STRENGTH verWeak(String password) {
        if (password.length() < 8) {
            throw new IllegalArgumentException("please input length >= 8");
        }

        // Matches only when the whole string is uppercase letters and digits, or lowercase letters
        // and digits; "abc12345" is weak.
        if (password.matches(REGEX_WEAK)) {
            return PWD_STRENGTH.weak;
        }

        return PWD_STRENGTH.pass;
    }

    /**
     * 中密码判断 长度至少8位 且 1、只有小写字母和特殊字符的组合 2、只有大写字母和特殊字符的组合 3、只有数字和特殊字符的组合 4、只有大写字母和小写字母的组合
     * return VerResult 校验结果
     */
    private static PWD_STRENGTH verMid(String password) {
        if (password.length() < 8) {
            throw new IllegalArgumentException("please input length >= 8");
        }
        if (password.matches(REGEX_MID)) {
            return PWD_STRENGTH.mid;
        }

        return PWD_STRENGTH.pass;
    }

    /**
     * 高密码检查 同时包含如下四类字符时为高 1、小写字母 2、大写字母 3、数字 4、特殊字符
     */
    private static PWD_STRENGTH verHigh(String password) {
        if (password.length() < 8) {
            throw new IllegalArgumentException("please input length >= 8");
        }

        // Tests for a digit, a lowercase letter, an uppercase letter and a non-word character;
        // each class is wrapped in .* because matches needs the whole string to fit.
        String regex[] = {".*\\d{1,}.*", ".*[a-z]{1,}.*", ".*[A-Z]{1,}.*", ".*\\W{1,}.*"};

        int count = 0;
        for (int i = 0; i < regex.length; i++) {
            String s = regex[i];
            if (password.matches(s)) {
                // count is compared before it is incremented, so high is returned only on the
                // fourth match, when all four classes are present; "Abcdef1!" reaches it at the \W
                // test.
                if (count++ >= 3) {
                    return PWD_STRENGTH.high;
                }
            }
        }
        return PWD_STRENGTH.pass;
    }
}
