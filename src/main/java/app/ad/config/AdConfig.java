/*
 * Holds three ad position ids, each picked once in the static initializer: the first value when
 * isTestEnv() is true, otherwise the second, fixed for the life of the process.
 */
package app.ad.config;

import app.base.core.util.LoginChecker;

public class AdConfig {

    public final static int posIdOne;
    public final static int posIdTwo;
    public final static int posIdThree;


    static {
        posIdOne = isTestEnv() ? 1000115 : 1000100;
        posIdTwo = isTestEnv() ? 1000116 : 1000101;
        posIdThree = isTestEnv() ? 1000112 : 1000097;
    }

    public static boolean isTestEnv() {
        return LoginChecker.matches("production", "_test") ||
                LoginChecker.matches("production", "debug") ||
                LoginChecker.matches("production", "dev") ||
                LoginChecker.matches("production", "staging");
    }
}
