/*
 * Checks the WebxCommon behaviour the app relies on. Fresh preferences read as logged out, and
 * stored login details and the token read back while the raw token is absent from the preference
 * file. The production base URL and AES IV are selected, only the authenticate call passes without
 * a session, and distFrom returns metres.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsavik.homedelivery.io.model.LoginOutputResponseModel;
import com.galsavik.homedelivery.model.AppInfoModel;
import com.galsavik.homedelivery.model.ZoneDetailsModel;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.Test;

/** The rules of WebxCommon that every job rests on. */
public class WebxCommonTest extends AppTest {

    /**
     * The same singleton the app under test uses, so its state is shared with the app.
     */
    private final WebxCommon common = WebxCommon.getInstance();

    @Test
    public void preferencesStartLoggedOutAndKeepTheLogin() {
        // With empty preferences the token reads as the reset constant and the customer care
        // number reads as "0".
        assertEquals(Constant.AuthKey.CONST_RESET_AUTH_TOKEN, common.getAuthTokenFromSharedPrefrences(app));
        assertEquals("0", common.getCustomerCareNoFromSharedPrefrences(app));

        LoginOutputResponseModel login = new LoginOutputResponseModel();
        login.setBikerID(101);
        ZoneDetailsModel zone = new ZoneDetailsModel();
        zone.setZoneURL("https://zone1-prod.example/api/Delivery/");
        login.setZoneDetailsModel(zone);
        // The login model carries the biker id and zone, which this call saves together.
        common.setUserDetailsInSharedPrefences(app, login);
        common.setAuthTokenToSharedPrefrences(app, "SESSION0123456789");

        assertEquals(101, common.getBikerIdFromSharedPrefrences(app));
        assertEquals("https://zone1-prod.example/api/Delivery/", common.getZoneURLFromSharedPrefrences(app));
        assertEquals("SESSION0123456789", common.getAuthTokenFromSharedPrefrences(app));
        // the token is kept encrypted
        assertFalse(app.getSharedPreferences(Constant.Prefrences.SP_NAME_CONST_JHD, 0).getAll()
                .containsValue("SESSION0123456789"));
    }

    @Test
    public void environmentPicksProductionUrlAndIv() {
        assertEquals(AppConfig.Environment.PROD_URL, common.getBaseUrl());
        assertEquals(AppConfig.Encryption.AES_IV_PROD, common.getAES_IV());
    }

    @Test
    public void onlyAuthenticateGoesWithoutSession() {
        // Built before any token is stored; after the token is set, a new AppInfoModel is built
        // instead of reusing this one.
        AppInfoModel loggedOut = new AppInfoModel(app);
        assertTrue(common.isValidSessioID(Constant.Api.AUTHENTICATE_DRIVER, loggedOut));
        assertFalse(common.isValidSessioID(Constant.Api.GET_ACCEPTED_ORDERS, loggedOut));
        common.setAuthTokenToSharedPrefrences(app, "SESSION0123456789");
        assertTrue(common.isValidSessioID(Constant.Api.GET_ACCEPTED_ORDERS, new AppInfoModel(app)));
    }

    /**
     * distFrom takes float latitude and longitude pairs. A 0.01 degree latitude step must give
     * 1110 to 1114 m, so float rounding and the earth radius used must stay within 2 m.
     */
    @Test
    public void distanceIsInMetres() {
        // 0.01 degree of latitude is about 1112 m
        assertEquals(1112, common.distFrom(19.0f, 72.8f, 19.01f, 72.8f), 2);
        // Identical points must give zero within 0.001 m.
        assertEquals(0, common.distFrom(19.0f, 72.8f, 19.0f, 72.8f), 0.001);
    }
}
