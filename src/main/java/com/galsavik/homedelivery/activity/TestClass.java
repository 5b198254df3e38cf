/*
 * Starts 5,000 threads that write the auth token at the same time: five per pass over 1,000
 * passes, all running one Runnable and named by pass number. Each run stores one token through the
 * shared helper, sleeps 500 ms, then stores a second, so thousands of writes to the same stored
 * value overlap. Exceptions inside a thread or while starting threads are only printed.
 */
package com.galsavik.homedelivery.activity;

import android.content.Context;

import com.galsavik.homedelivery.utils.WebxCommon;

public class TestClass {
    String DeadLocktest = "DeadLocktest ::: ";

    public void testDeadlock(final Context context, final WebxCommon webxCommon) {
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {

                        webxCommon.setAuthTokenToSharedPrefrences(context,
                                "AUTH_TOKEN_PLACEHOLDER_1");
                        Thread.sleep(500);
                        webxCommon.setAuthTokenToSharedPrefrences(context,
                                "AUTH_TOKEN_PLACEHOLDER_2");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            for (int i = 0; i < 1000; i++) {
                new Thread(r, "Thread " + i).start();
                new Thread(r, "back-Thread " + i).start();
                new Thread(r, "back2-Thread " + i).start();
                new Thread(r, "back3-Thread " + i).start();
                new Thread(r, "back4-Thread " + i).start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
