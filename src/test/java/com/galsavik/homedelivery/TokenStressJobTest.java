/*
 * Runs TestClass.testDeadlock, which starts threads that write the auth token through WebxCommon.
 * Each matching thread is then joined within one shared three-minute deadline, and the stored
 * token must end at the expected final value.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galsavik.homedelivery.activity.TestClass;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.Test;

public class TokenStressJobTest extends AppTest {

    @Test
    public void concurrentTokenWritesFinishWithTheLastValue() throws InterruptedException {
        new TestClass().testDeadlock(app, WebxCommon.getInstance());
        // every writer is started when testDeadlock returns; each must end (a deadlock would not)
        long end = System.currentTimeMillis() + 180000;
        for (Thread writer : Thread.getAllStackTraces().keySet()) {
            // Matches names such as "Thread 3", "back-Thread 3" or "back2-Thread 3".
            if (writer.getName().matches("(back\\d?-)?Thread \\d+")) {
                // Waits only for the time left, and at least 1 ms, because join(0) would wait
                // forever.
                writer.join(Math.max(1, end - System.currentTimeMillis()));
                assertFalse(writer.getName() + " is stuck", writer.isAlive());
            }
        }
        assertEquals("AUTH_TOKEN_PLACEHOLDER_2", WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(app));
    }
}
