package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.Permission;

/** For tests: runs an action that must end in Logger.restartApp, stopping the exit it asks for. */
public final class AppRestart {

    private AppRestart() {
    }

    public static void expect(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Permits everything except exit, so the action runs normally until it tries to end the
        // process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the upgrade restarts the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the previous manager even when an assertion fails, so later code can exit
            // normally.
            System.setSecurityManager(before);
        }
    }
}
