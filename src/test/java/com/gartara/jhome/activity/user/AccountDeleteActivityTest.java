/*
 * Checks the account deletion screen against the simulated backend. deleteConfirmed builds the
 * screen, taps delete and confirms the dialog. Each test then checks the toast, whether the
 * account still exists and whether the screen closes. Deletion succeeds only after a sign-in.
 */
package com.gartara.jhome.activity.user;

import static com.gartara.jhome.TestSupport.*;
import static org.junit.Assert.*;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.sim.SimWorld;

import com.gartara.jhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteActivityTest {

    @Before
    public void setUp() {
        // reset clears shared state before the account is added, so each test starts with just
        // this account.
        reset();
        SimWorld.addAccount("ann@mail.com", "secret1");
    }

    private AccountDeleteActivity deleteConfirmed() {
        AccountDeleteActivity screen = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        screen.findViewById(R.id.btn_delete_account).performClick();
        answer(true);
        return screen;
    }

    @Test
    public void confirmingDeletesTheSignedInAccountAndSignsOut() {
        // idle runs the login to completion before the screen is built.
        XJApiManager.getInstance().login("ann@mail.com", "secret1", "86", IGNORE);
        idle();
        AccountDeleteActivity screen = deleteConfirmed();
        assertEquals("The account has been deleted", toast());
        assertFalse(SimWorld.accounts.containsKey("ann@mail.com"));
        // Deleting also signs out, which empties the stored token.
        assertEquals("", SharedPrefUtils.getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failureToastsAndStays() {
        // Nobody is signed in here, so the request fails and the account remains.
        AccountDeleteActivity screen = deleteConfirmed();
        assertEquals("Operation failed", toast());
        assertTrue(SimWorld.accounts.containsKey("ann@mail.com"));
        assertFalse(screen.isFinishing());
    }
}
