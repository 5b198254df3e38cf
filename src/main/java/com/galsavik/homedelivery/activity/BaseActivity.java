package com.galsavik.homedelivery.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BaseActivity context = this;

        // The handler in place is captured before it is replaced so the new one can chain to it.
        // Every onCreate of any subclass wraps whatever handler is current at that moment.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Log crashes to the exception log, then hand over to the previous handler
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e1) {
                        WebxCommon webxCommon = WebxCommon.getInstance();
                        String exeptionDate = webxCommon.getCurrentDateTimeJioDeliveryDemo();

                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e1.printStackTrace(pw);
                        String sStackTrace = sw.toString(); // stack trace as a string
                        pw.close();

                        // The log is written before delegating, because the chained handler may
                        // end the process.
                        webxCommon.appendExceptionLogs((Context) context, e1);

                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(t, e1);
                        } else {
                            // With no earlier handler, the process ends with exit status 2.
                            System.exit(2);
                        }
                    }
                }
        );
    }

}
