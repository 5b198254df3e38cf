package com.galsavik.homedelivery.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.homedelivery.utils.WebxCommon;

public class BaseActivity extends AppCompatActivity {

    private static Thread.UncaughtExceptionHandler crashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getApplicationContext();

        // The handler in place is captured before it is replaced so the new one can chain to it.
        // While this class's own handler is still the one in place, it is kept as it is.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (crashHandler != null && defaultHandler == crashHandler) {
            return;
        }
        // Log crashes to the exception log, then hand over to the previous handler
        Thread.setDefaultUncaughtExceptionHandler(crashHandler =
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        WebxCommon webxCommon = WebxCommon.getInstance();

                        // The log is written before delegating, because the chained handler may
                        // end the process.
                        webxCommon.appendExceptionLogs(context, e);

                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(t, e);
                        } else {
                            // With no earlier handler, the process ends with exit status 2.
                            System.exit(2);
                        }
                    }
                }
        );
    }

}
