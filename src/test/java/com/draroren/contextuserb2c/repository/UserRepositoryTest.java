/*
 * Tests the user repository's e-mail login against a StubServer shared by the class, whose URL is
 * published under GardeLinApplication.SERVER_URL_PROPERTY. The Session helpers wait on the
 * repository's observables: first gives the first emission, error the failure, signIn a logged-in
 * user, and until waits on a condition. One test starts from a stored guest user, logs in with the
 * right and a wrong password, and checks that a refusal leaves the guest session in place; the
 * other logs out and signs in as a second user.
 */
package com.draroren.contextuserb2c.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.Session;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import server.StubServer;

/**
 * The login by e-mail and password of the app's user repository, against the back end's stand-in,
 * from a device that holds a guest token as the start screen leaves it; and again after a logout
 * has cleared the managers' stores.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, StubServer.defaultData());
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    @Test
    public void theRightPasswordGivesTheUsersSessionAndAWrongOneIsRefusedToTheForm() {
        // generateNewUserToken emits a Pair whose second element is the guest User, which is then
        // stored as the current user.
        User guest = (User) ((android.util.Pair<?, ?>) Session.first(
                ContextInfo.getInstance().getUserManager().generateNewUserToken(null, 34))).second;
        ContextInfo.getInstance().getUserManager().setUser(guest);

        User ana = Session.first(Repository.with().forUser().login("ana@livroh.test", "senha123"));
        // A successful login yields a token other than the guest's.
        assertNotEquals(guest.getToken(), ana.getToken());
        assertEquals("1", ana.getId());
        assertNotNull(ana.getRefreshToken());
        // The refresh expiration must lie in the future.
        assertTrue(ana.getRefreshExpiration().after(new Date()));

        Throwable wrong = Session.error(Repository.with().forUser().login("ana@livroh.test", "senha124"));
        // The failure is a ServicesErrorException, whose detail tells the form it was a wrong
        // password.
        assertEquals(SERVICES_ERROR.USER_WRONG_PASSWORD, ((ServicesErrorException) wrong).getErrorDetail());
        // the form shows it: the device keeps its guest session, no logout
        assertEquals(guest.getToken(), ContextInfo.getInstance().getUserManager().getUser().getToken());
    }

    @Test
    public void afterALogoutTheDeviceSignsInAgain() {
        Session.signIn("ana@livroh.test", "senha123");
        // After the logout the test waits for its effect instead of assuming it is complete when
        // onLogout returns.
        ContextInfo.getInstance().onLogout(true);
        Session.until(() -> !ContextInfo.getInstance().getUserManager().isUserLoggedIn());

        User bruno = Session.signIn("bruno@livroh.test", "livros456");
        // The user manager now holds the second user's token, so the new login replaced the stored
        // user.
        assertEquals(bruno.getToken(), ContextInfo.getInstance().getUserManager().getUser().getToken());
    }
}
