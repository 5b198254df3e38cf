/*
 * Checks that service calls and crashes are written to LogDatabase and can be sent from About Us.
 * Sending starts a mail chooser with two log files attached. The Before and After methods swap the
 * default uncaught-exception handler. The app's crash handler passes each crash on to the handler
 * that was set before it, and here that handler does nothing, so a crash on a test thread does not
 * stop the JVM. onDutyAfterACrash goes on duty and then crashes a thread. logged lists the method
 * column of either log kind.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.dbutils.LogDatabase;
import com.galsavik.homedelivery.model.LogModel;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LogsJobTest extends AppTest {

    /**
     * Kept so the handler can be put back after each test and later tests see the usual one.
     */
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void keepTheProcess() {
        // the crash handler hands over to the handler before it: one that lets the test JVM live
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private MenuChangeActivity onDutyAfterACrash() throws InterruptedException {
        // the home screen's call has ended, and with it the logging of the call
        MenuChangeActivity menu = onDuty();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("rider crash");
        });
        // The crash runs on its own thread, and join() waits until the handler chain has handled
        // it.
        crash.start();
        crash.join();
        return menu;
    }

    private List<String> logged(boolean exceptions) {
        // Opens the log database at the path the app itself uses.
        LogDatabase db = new LogDatabase(app, WebxCommon.getInstance().getLogDB(app).toString()).open();
        List<String> methods = new ArrayList<>();
        // For exception rows the method column holds the exception's class name, as the crash
        // test's assertion shows.
        for (LogModel log : exceptions ? db.getExceptionLogsDetails() : db.getServiceLogsDetails()) {
            methods.add(log.getServiceMethod());
        }
        db.close();
        return methods;
    }

    @Test
    public void callsAndCrashesAreLoggedAndReported() throws Exception {
        MenuChangeActivity menu = onDutyAfterACrash();
        assertTrue(logged(false).contains("GetAcceptedOrders"));
        assertTrue(logged(true).contains("IllegalStateException"));
        // one crash handler however many screens were opened: the crash is stored once
        SQLiteDatabase db = SQLiteDatabase.openDatabase(WebxCommon.getInstance().getLogDB(app).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_table", "log_type = 'Exception'"));
        db.close();

        DrawerJobTest.tap(menu, "About Us");
        menu.findViewById(R.id.tvReportIssue).performClick();
        // The chooser is started asynchronously after the files are written.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("log-reports@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two files are attached, the service log and the exception log, both saved under a .jpeg
        // name but holding text.
        assertEquals(2, files.size());
        File documents = new File(app.getExternalFilesDir(null), "documents");
        assertTrue(new String(Files.readAllBytes(new File(documents, "jhd_syslog.jpeg").toPath())).contains("API : GetAcceptedOrders"));
        assertTrue(new String(Files.readAllBytes(new File(documents, "jhd_exp_log.jpeg").toPath())).contains("rider crash"));
    }

    @Test
    public void passwordsStayOutOfTheLogs() {
        // With logging left on, the Authenticate request itself is written to the service log.
        WebxCommon.getInstance().setIsServiceLogEnabledFromSharedPrefrences(app, true); // left on by the last session
        onDuty();
        LogDatabase db = new LogDatabase(app, WebxCommon.getInstance().getLogDB(app).toString()).open();
        String login = "";
        for (LogModel log : db.getServiceLogsDetails()) {
            if ("Authenticate".equals(log.getServiceMethod())) {
                login = log.getRequestData();
            }
        }
        db.close();
        // The logged request keeps the user name but not the password, and no Logcat line holds it
        // either.
        assertTrue(login.contains("\"UserName\":\"rider1\""));
        assertFalse(login.contains("Rider@123"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("Rider@123"));
        }
    }

    @Test
    public void nothingIsLoggedWhenTheFlagIsOff() throws Exception {
        // The rider profile turns logging off, so neither the service calls nor the crash are
        // stored.
        store.rider(101).addProperty("IsServiceLogEnabled", false);
        onDutyAfterACrash();
        assertEquals(0, logged(false).size());
        assertEquals(0, logged(true).size());
    }
}
