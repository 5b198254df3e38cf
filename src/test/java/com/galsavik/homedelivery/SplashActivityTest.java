package com.galsavik.homedelivery;

import static org.junit.Assert.assertNotNull;

import com.galsavik.homedelivery.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsWithItsLayout() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.allow_Button));
    }
}
