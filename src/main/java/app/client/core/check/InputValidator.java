package app.client.core.check;

/**
 * Checks what the user typed.
 */
public class InputValidator {

    /** An invite code is an inviter's user id: letters or digits only. */
    public static boolean isValidCode(String code) {
        return code != null && code.trim().matches("[0-9A-Za-z]+");
    }
}
