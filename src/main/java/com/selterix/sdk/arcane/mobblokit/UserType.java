/*
 * Account kinds with the numeric codes that login responses use for the user type. fromCode maps a
 * code back, so 102 gives Google, and any unknown code gives null.
 */
package com.selterix.sdk.arcane.mobblokit;

public enum UserType {
    Guest(1),
    Facebook(101),
    Google(102);

    private int m_nCode;

    private UserType(int nCode) {
        m_nCode = nCode;
    }

    public int code() {
        return m_nCode;
    }

    public static UserType fromCode(int nCode) {
        UserType userType = null;
        switch (nCode) {
            case 1:
                userType = Guest;
                break;
            case 101:
                userType = Facebook;
                break;
            case 102:
                userType = Google;
                break;
        }
        return userType;
    }
}
