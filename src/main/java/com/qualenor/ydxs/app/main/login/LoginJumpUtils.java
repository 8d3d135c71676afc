/*
 * Class with no members; the login code here navigates through MainJumpUtils instead.
 */
package com.qualenor.ydxs.app.main.login;

public class LoginJumpUtils {
}
