/*
 * Has no state; callers pass a fresh instance to the init, role and logout hooks.
 */
package com.weltania.android.bean;

public class WeltaNiaState {
}
