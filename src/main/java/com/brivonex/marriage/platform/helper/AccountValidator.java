package com.brivonex.marriage.platform.helper;

import java.util.regex.Pattern;

/**
 * 账号、身份证号等输入的校验
 */
public class AccountValidator {

    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]+$");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECKS = "10X98765432";

    private AccountValidator() {
    }

    /** 账号只能由字母、数字和下划线组成（长度由调用方检查） */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /** 是否含有中文字符 */
    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** 15位旧身份证号，或18位身份证号（末位为校验码） */
    public static boolean isIdCardValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECKS.charAt(sum % 11);
    }
}
