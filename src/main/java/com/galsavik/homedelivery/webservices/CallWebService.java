/*
 * Sends the delivery app's requests to its web services over HTTPS and returns the plain response
 * text. Most public methods stamp the stored customer type ID, and for some calls the encryption
 * flag or passwords, onto their input model, then pass it to callAuthService with a service name.
 * callAuthService picks the central or zone URL and, in the replica and production environments,
 * checks the server certificate against a bundled asset. It then wraps the AES-encrypted or plain
 * payload with app info, posts it, and unwraps or decrypts the reply. Fields such as
 * isForAuthenticate, isEncrypted, transportKey and the pinning state are written during one call
 * and read by later steps, and they stay set for later calls on the same instance.
 */
package com.galsavik.homedelivery.webservices;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.galsavik.homedelivery.io.model.ActivityLogsInputModel;
import com.galsavik.homedelivery.io.model.AttendanceInputModel;
import com.galsavik.homedelivery.io.model.AuditTrailInputModel;
import com.galsavik.homedelivery.io.model.BaseApiRequestModel;
import com.galsavik.homedelivery.io.model.BaseApiResponseModel;
import com.galsavik.homedelivery.io.model.ChangePasswordInputModel;
import com.galsavik.homedelivery.io.model.CrossSellProductListInputModel;
import com.galsavik.homedelivery.io.model.GetAcceptedOrdersInputModel;
import com.galsavik.homedelivery.io.model.GetCallPatchStatusForIVRInputModel;
import com.galsavik.homedelivery.io.model.GetMerchantListInputModel;
import com.galsavik.homedelivery.io.model.GetPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.GetSlotsByAreaInputModel;
import com.galsavik.homedelivery.io.model.InitiateIVRCallInputModel;
import com.galsavik.homedelivery.io.model.IsValidSessionInputModel;
import com.galsavik.homedelivery.io.model.LocationUpdateRequestInputModel;
import com.galsavik.homedelivery.io.model.LoginInputModel;
import com.galsavik.homedelivery.io.model.LogoutInputModel;
import com.galsavik.homedelivery.io.model.PullPendingOrdersInputModel;
import com.galsavik.homedelivery.io.model.ResendCustomerOTPInputModel;
import com.galsavik.homedelivery.io.model.UpdateDirectSellInputModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.io.model.ValidateORNInputModel;
import com.galsavik.homedelivery.model.AppInfoModel;
import com.galsavik.homedelivery.model.LogModel;
import com.galsavik.homedelivery.model.RequestInfoModel;
import com.galsavik.homedelivery.model.UpdateCallPatchModel;
import com.galsavik.homedelivery.security.AesUtil;
import com.galsavik.homedelivery.security.RSAUtils;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.spongycastle.jce.PrincipalUtil;

public class CallWebService {

    /**
     * password, oldPassword and newPassword are kept so hidePasswords can mask them in the logged
     * JSON; they are set by authenticateDriver and changePassword before callAuthService runs.
     */
    String userName, password, oldPassword, newPassword;
    /**
     * Holds the last response and is only overwritten, so a call that sends nothing or gets an
     * empty body (offline, host check failed, session check failed) returns the previous value, or
     * "" on a new instance.
     */
    private String response = "";
    private WebxCommon webxCommon = WebxCommon.getInstance();
    private HttpsURLConnection urlConnection;
    private Context context;
    private Gson gson;
    /**
     * Set to true by authenticateDriver and not cleared here; while true, the request carries the
     * RSA key header and uses the IV bytes as the AES key.
     */
    private boolean isForAuthenticate = false;

    /**
     * Written by the hostname verifier callback during the pinning handshake and read right after
     * connect() returns.
     */
    private boolean isHostNameVerified;
    /**
     * The leaf certificate accepted by isValidSSLPinnedHost; the main request's leaf must equal
     * it.
     */
    private Certificate pinnedServerCertificate;
    /**
     * Recomputed on every call from the service name, before the pinning check reads it to choose
     * the host and the certificate asset.
     */
    private boolean isForCentralServer;
    /**
     * Switched on by getEnvironmentCertificateForSSLPinning for the replica and production
     * environments; nothing here switches it back off.
     */
    private boolean isSSLPinningEnabled = false;
    /**
     * The host name that the server certificate must match during the pinning check.
     */
    private String expHost;
    /**
     * Defaults to true; methods that read isRequestDataEncrypted from their model overwrite it,
     * and later calls on the same instance keep that value.
     */
    private boolean isEncrypted = true;
    /**
     * Cancelled when the server answers with an unencrypted error, after the error has been shown.
     */
    private AsyncTask<Object, Integer, Object> asyncTask;

    /**
     * AES key chosen in setRequestData; the same bytes decrypt the response of that call, so
     * setRequestData must run before the response is read.
     */
    private byte[] transportKey;
    private String sessionID;
    private String zoneURL;

    /**
     * The context is used for the network check, shared preferences, assets and alerts; the task
     * is kept only so an error reply can cancel it.
     */
    public CallWebService(Context context, AsyncTask<Object, Integer, Object> asyncTask) {
        this.context = context;
        this.asyncTask = asyncTask;
    }

    /**
     * Builds the URL, checks the host and session, sends the wrapped payload and unwraps the
     * reply; whatever happens, one LogModel row is written in the finally block. Exceptions are
     * caught here, so callers get the response field, which may still hold an earlier value.
     */
    private String callAuthService(String serviceName, Object inputObject) {

        LogModel logModel = new LogModel();
        gson = new Gson();
        try {

            if (webxCommon.isNetworkConnected(context)) {

                String completeUrl;
                // Must be set before isValidSSLPinnedHost, because the choice of certificate asset
                // and expected host reads it.
                isForCentralServer = isForCentralServer(serviceName);
                if(isForCentralServer) {
                    completeUrl = webxCommon.getBaseUrl() + serviceName;
                } else {
                    zoneURL = webxCommon.getZoneURLFromSharedPrefrences(context);
                    completeUrl = zoneURL + serviceName;
                    // Removes every "Delivery/" from the zone URL for Genesys services; for
                    // example a zone URL ending in "api/Delivery/" plus "Genesys/InitiateIVRCall"
                    // becomes "api/Genesys/InitiateIVRCall".
                    if(completeUrl.contains("Genesys")) {
                        completeUrl = completeUrl.replace("Delivery/","");
                    }
                }

                AppInfoModel appInfoModel = new AppInfoModel(context);

                // Opens a separate connection when pinning is enabled; with pinning off it returns
                // true without touching the network.
                boolean isValidHost = isValidSSLPinnedHost(context, completeUrl);

                // If either check fails, nothing is sent and the log row holds no request data.
                if(isValidHost && webxCommon.isValidSessioID(serviceName, appInfoModel)) {

                    URL url = new URL(completeUrl);
                    webxCommon.printLogs("URL", completeUrl);

                    // The masked JSON only feeds the logs; the payload actually sent is built from
                    // inputObject in setRequestData.
                    String jsonRequest = hidePasswords(gson.toJson(inputObject));
                    webxCommon.printLogs("INPUT", jsonRequest);

                    try {
                        // Location updates are logged under their own type so they can be told
                        // apart from other service calls.
                        if(serviceName.contains("UpdateBikerLocation")) {
                            logModel.setLogType("LocationTracking");
                        } else {
                            logModel.setLogType("Service");
                        }

                        logModel.setServiceMethod(serviceName);
                        logModel.setMobileDateTime(webxCommon.getCurrentDateTime());
                        logModel.setRequestData(jsonRequest);
                    } catch (Exception e) {
                        logModel.setResponseData("Exception Generated " + e.getLocalizedMessage());
                        logModel.setLogType("Exception");
                        webxCommon.appendExceptionLogs(context, e);
                        e.printStackTrace();
                    }

                    //Encryption Layer
                    BaseApiRequestModel baseApiRequestModel = new BaseApiRequestModel();
                    RequestInfoModel requestInfoModel = new RequestInfoModel();

                    requestInfoModel.setIsEncrypted(isEncrypted);
                    // Also chooses transportKey, which the response decryption further down
                    // depends on.
                    requestInfoModel.setRequestData(setRequestData(inputObject));

                    baseApiRequestModel.setRequestInfo(requestInfoModel);
                    baseApiRequestModel.setAppInfo(appInfoModel);

                    String baseApiRequestJson = gson.toJson(baseApiRequestModel);

                    webxCommon.printLogs("################################### ", " ###################################");
                    webxCommon.printLogs("baseApiRequestModel : ", baseApiRequestJson);

                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");

                    urlConnection.setUseCaches(false);
                    // Ten seconds each for connecting and for reading.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);

                    if(!isSSLPinningEnabled){
                        //Without pinning, the platform's trust managers check the server's certificates
                        urlConnection.setSSLSocketFactory(getPlatformTrustSSLSocketFactory());
                    }

                    // Headers must be added before connect(), since HttpsURLConnection rejects
                    // request properties once connected; the method edits the urlConnection field
                    // and returns it.
                    urlConnection = setHeadersToRequest();
                    urlConnection.connect();
                    // getServerCertificates only works on a connected handshake, which is why
                    // connect() is called explicitly before the body is written.
                    if(isSSLPinningEnabled && !urlConnection.getServerCertificates()[0].equals(pinnedServerCertificate)) {
                        //The request goes only to the server whose certificate passed the pinning check
                        throw new SSLPeerUnverifiedException("Server certificate is not the pinned one");
                    }

                    // The body is written here; getDataFromUrl then asks for the status, which
                    // completes the exchange.
                    OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                    out.write(baseApiRequestJson);
                    out.flush();

                    String jsonResponse = getDataFromUrl(urlConnection);
                    webxCommon.printLogs("Encrypted response :: ", jsonResponse);
                    // An empty body leaves response at its previous value.
                    if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("")) {

                        BaseApiResponseModel baseApiResponseModel = gson.fromJson(jsonResponse, BaseApiResponseModel.class);

                        // Three cases: success, failure that carries error info, and failure
                        // without it.
                        if(baseApiResponseModel.isIsSuccessful()) {
                            //Success Case
                            if(baseApiResponseModel.isIsEncrypted()) {
                                String encryptedBaseResponse = baseApiResponseModel.getResponseData();
                                webxCommon.printLogs("baseApiResponseModel.GetResponseData() :::> ", encryptedBaseResponse);
                                // Decrypts with the same transportKey chosen for this request and
                                // the shared AES_IV bytes.
                                response = AesUtil.decryptJsonWebxNew(encryptedBaseResponse, transportKey, AesUtil.AES_IV.getBytes()).toString();
                            } else {
                                response = baseApiResponseModel.getResponseData();
                            }
                        } else if(!baseApiResponseModel.isIsSuccessful() && baseApiResponseModel.getErrorInfo()!=null){
                            //Error Case
                            if(baseApiResponseModel.isIsEncrypted()) {
                                String encryptedBaseResponse = baseApiResponseModel.getResponseData();
                                webxCommon.printLogs("BaseApiResponseModel.GetResponseData() :::> ", encryptedBaseResponse);
                                response = AesUtil.decryptJsonWebxNew(encryptedBaseResponse, transportKey, AesUtil.AES_IV.getBytes()).toString();
                            } else {
                                // The caller receives the whole wrapper as JSON so it can read the
                                // error info itself.
                                response = gson.toJson(baseApiResponseModel);

                                // An Activity gets an alert posted with runOnUiThread, since
                                // dialogs may only be shown on the UI thread; any other context
                                // goes to the session-expiry handler.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webxCommon.showCommonErrorInfoAlertDailogue(context, baseApiResponseModel.getErrorInfo());
                                        }
                                    });
                                } else {
                                    webxCommon.handleSessionExpireError(context, baseApiResponseModel.getErrorInfo());
                                }

                                // Cancelling the task means onCancelled runs instead of
                                // onPostExecute, so the normal result handling is skipped.
                                asyncTask.cancel(true);

                            }
                        } else{
                            // Failure without error info: the wrapped response data if present,
                            // otherwise the raw body text.
                            if(baseApiResponseModel.getResponseData()!=null) {
                                response = baseApiResponseModel.getResponseData();
                            } else {
                                response = jsonResponse;
                            }
                        }
                    }
                    webxCommon.printLogs("Decyrpted(Plain) Response : ", response);
                    webxCommon.printLogs("################################### ", " ###################################");

                    webxCommon.printLogs("OUTPUT", response);

                    // The three-argument form logs URL, wrapped request and response together.
                    webxCommon.printLogs(completeUrl, baseApiRequestJson, response);

                    try {
                        logModel.setResponseData(response.toString());
                    } catch (Exception e) {
                        logModel.setResponseData("Exception Generated " + e.getLocalizedMessage());
                        logModel.setLogType("Exception");
                        webxCommon.appendExceptionLogs(context, e);
                        e.printStackTrace();
                    }
                }
            } else {
                // Offline: an alert is shown only for an AppCompatActivity context, and response
                // keeps its previous value.
                if(context instanceof AppCompatActivity) {
                    webxCommon.showConnectionErrorAlert(context);
                }

            }
        } catch (Exception e) {
            // Any failure in building, sending or decoding is recorded in the log row; the method
            // still returns the response field.
            logModel.setResponseData("Exception Generated " + e.getLocalizedMessage());
            logModel.setLogType("Exception");
            webxCommon.appendExceptionLogs(context, e);
            e.printStackTrace();
        } finally {
            // Runs on every path, so a row is inserted even when the device was offline and
            // nothing was set on the model.
            webxCommon.insertLogs(context, logModel);
        }

        return response;
    }

    /**
     * If getInstance or init throws, sc stays null and getSocketFactory throws a
     * NullPointerException, which callAuthService's outer catch records.
     */
    private SSLSocketFactory getPlatformTrustSSLSocketFactory(){

        SSLContext sc = null;
        try {
            // No trust managers given: the platform's own validate the server's certificate chain
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sc.getSocketFactory();
    }

    /**
     * Reads the whole body line by line, adding "\n" after each line, so a non-empty result always
     * ends with a newline.
     */
    private String getDataFromUrl(HttpsURLConnection connection) {

        // Stays a single space if reading fails; that is not empty, so callAuthService still tries
        // to parse it.
        String data = " ";
        StringBuilder stringBuilder = new StringBuilder();
        try {

            BufferedReader bufferedReader = null;
            // Status 200 is read as UTF-8 from the input stream; any other status is read from the
            // error stream in the platform charset, and a null error stream ends in the catch.
            if (connection.getResponseCode() == 200) {
                bufferedReader = new BufferedReader(new InputStreamReader(
                        connection.getInputStream(), "utf-8"));
            } else {
                InputStream inputstream = connection.getErrorStream();
                bufferedReader = new BufferedReader(new InputStreamReader(
                        inputstream));
            }

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            data = stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the certificate asset name for the current environment and sets expHost and
     * isSSLPinningEnabled as side effects. Other environments get an empty name and leave pinning
     * as it was. isForCentralServer must already be set.
     */
    private String getEnvironmentCertificateForSSLPinning() {

        String environmentCertificate = "";

        if (AppConfig.Environment.APP_ENVIRONMENT.equalsIgnoreCase(AppConfig.Environment.ENUM_APP_ENVIRONMENT.REPLICA.toString())) {

            isSSLPinningEnabled = true;
            if(isForCentralServer) {
                expHost = "central-replica.example";
                environmentCertificate = "Jhd_Replica.crt";
            } else {
                expHost = "zone1-replica.example";
                environmentCertificate = "Jhd_Replica_z1.crt";
            }

        } else if (AppConfig.Environment.APP_ENVIRONMENT.equalsIgnoreCase(AppConfig.Environment.ENUM_APP_ENVIRONMENT.PROD.toString())) {

            isSSLPinningEnabled = true;
            if(isForCentralServer) {
                expHost = "central-prod.example";
                environmentCertificate = "Jhd_Prod_Central.crt";
            } else {
                expHost = "zone1-prod.example";
                environmentCertificate = "Jhd_Prod_z1.crt";
            }
        }

        return environmentCertificate;

    }

    /**
     * Routes only authentication and session checks to the central base URL; for example
     * "Authenticate" goes central, while "GetPendingOrders" goes to the stored zone URL.
     */
    private boolean isForCentralServer(String serviceName) {
        if(serviceName.contains("Authenticate") || serviceName.contains("IsValidSession")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scanner splits on any whitespace and the tokens are joined, so "AB CD\nEF" becomes "ABCDEF";
     * this turns a multi-line key into one header value.
     */
    private String removeWhiteSpaces(String rsaKey) {
        String finalKey = "";
        Scanner scanner = new Scanner(rsaKey);
        while(scanner.hasNext()){
            String value = scanner.next();
            finalKey += value;
        }
        scanner.close();
        return finalKey;
    }

    /**
     * The request JSON as the logs show it: the passwords of this call are replaced by asterisks.
     */
    private String hidePasswords(String json) {
        // Each secret is serialized by Gson, so its quotes and escapes match the request JSON; for
        // password abc, the text "abc" with its quotes becomes "****". Every equal string is
        // replaced, even in other fields, and null or empty secrets are skipped.
        for (String secret : new String[] {password, oldPassword, newPassword}) {
            if (secret != null && !secret.isEmpty()) {
                json = json.replace(gson.toJson(secret), "\"****\"");
            }
        }
        return json;
    }

    /**
     * Requires urlConnection to be opened and not yet connected. An authentication call sends the
     * RSA public key as X-Key; every other call sends the stored token as AuthToken.
     */
    private HttpsURLConnection setHeadersToRequest(){

        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Connection", "keep-alive");

        if(isForAuthenticate) {
            String key = removeWhiteSpaces(RSAUtils.getRSAPublicKey().trim());
            urlConnection.setRequestProperty("X-Key", key);
            webxCommon.showSOPs("$$$$$$$$$$$$$$$$$$$$$ -- RSA KEY -- $$$$$$$$$$$$$$$$$$$$$");
            webxCommon.showSOPs(key);
            webxCommon.showSOPs("$$$$$$$$$$$$$$$$$$$$$ -- RSA KEY -- $$$$$$$$$$$$$$$$$$$$$");
        } else {
            urlConnection.setRequestProperty("AuthToken", webxCommon.getAuthTokenFromSharedPrefrences(context));
            webxCommon.showSOPs("$$$$$$$$$$$$$$$$$$$$$ -- ACCESS TOKEN -- $$$$$$$$$$$$$$$$$$$$$");
            webxCommon.showSOPs("$$$$$$$$$$$$$$$$$$$$$ -- ACCESS TOKEN -- $$$$$$$$$$$$$$$$$$$$$");
        }

        return urlConnection;
    }

    /**
     * Chooses transportKey and returns the payload string. Authentication reuses the IV bytes as
     * the key; other calls take the first 16 bytes of the stored session token. copyOfRange always
     * yields 16 bytes, the AES-128 key length, padding a shorter token. A null token throws here.
     */
    private String setRequestData(Object inputObject) {

        String jsonRequest;
        if(isForAuthenticate){
            transportKey = AesUtil.AES_IV.getBytes();

        } else{
            sessionID = webxCommon.getAuthTokenFromSharedPrefrences(context);
            byte[] sessionBytes = sessionID.getBytes();
            transportKey = Arrays.copyOfRange(sessionBytes, 0, 16);
        }

        if(isEncrypted) {
            jsonRequest = AesUtil.encryptJson(inputObject, transportKey, AesUtil.AES_IV.getBytes());

            WebxCommon.getInstance().printLogs("", "***************************");
            WebxCommon.getInstance().printLogs("Encrypted ", jsonRequest);
            // Decrypts the freshly encrypted text and masks passwords so the logs show the plain
            // request.
            WebxCommon.getInstance().printLogs("Decrypted Data ", hidePasswords(AesUtil.decryptJsonWebxNew(jsonRequest, transportKey, AesUtil.AES_IV.getBytes()).toString()));
            WebxCommon.getInstance().printLogs( "", "***************************");
        } else {
            // With encryption off, the payload is the input model as plain JSON.
            jsonRequest = gson.toJson(inputObject);
        }

        return jsonRequest;
    }

    /**
     * Both flags and the password must be set before callAuthService, since they choose headers,
     * key and masking. The RSA public key goes in the body as well as the X-Key header. Errors
     * before the call return an "Error - Exception : " string.
     */
    public String authenticateDriver(LoginInputModel inputModel) {
        try {

            isForAuthenticate = true;
            userName =  inputModel.getUserName();
            password = inputModel.getPassword();
            isEncrypted = inputModel.isRequestDataEncrypted();

            String key = removeWhiteSpaces(RSAUtils.getRSAPublicKey().trim());
            inputModel.setKey(key);

            return callAuthService("Authenticate", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return "Error - Exception : " + e.getMessage();

        }
    }

    /**
     * The customer type ID from shared preferences overwrites whatever the model held; an
     * exception before the call returns its toString instead of a response.
     */
    public String getPendingOrders(GetPendingOrdersInputModel inputModel) {
        try {

            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetPendingOrders", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getAcceptedOrders(GetAcceptedOrdersInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));

            return callAuthService("GetAcceptedOrders", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Returns the same string as the other calls, typed as Object.
     */
    public Object updateRequest(UpdateOrderStatusInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("UpdateOrderStatus", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return "Error - Exception : " + e.getMessage();

        }
    }

    /**
     * The flag chooses between the cross-sell OTP service and the customer OTP service, and the
     * model decides whether the payload is encrypted.
     */
    public String resendCustomerOTP(ResendCustomerOTPInputModel inputModel, boolean isCrossSellOTP) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            if(isCrossSellOTP){
                return callAuthService("ResendCrossSellMobileOTP", inputModel);
            } else {
                return callAuthService("ResendCustomerOTP", inputModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Posts to ResendEntMobileOTP with the model's encryption flag.
     */
    public String resendEntOTP(ResendCustomerOTPInputModel inputModel, boolean isCrossSellOTP) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("ResendEntMobileOTP", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Unlike most calls, no customer type ID is stamped; callAuthService logs this service under
     * the LocationTracking type.
     */
    public String updateBikerLocation(LocationUpdateRequestInputModel inputModel) {
        try {
            String inputString = new Gson().toJson(inputModel);

            webxCommon.showSOPs("Input :" + inputString);

            return callAuthService("UpdateBikerLocation", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return "Error:" + e.getMessage();

        }
    }

    public Object updateCrossSellRequest(UpdateOrderStatusInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("UpdateCrossSellOrder", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return "Error - Exception : " + e.getMessage();

        }
    }

    public String updateDirectSell(UpdateDirectSellInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("UpdateDirectSell", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getCompletedOrders(GetAcceptedOrdersInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetCompletedOrders", inputModel);

        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getSlotsByArea(GetSlotsByAreaInputModel inputModel) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetSlotsByArea", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String validateORN(ValidateORNInputModel inputModel) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("ValidateORN", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getAuditTrail(AuditTrailInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetLeadAuditTrail", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getMerchantList(GetMerchantListInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetMerchantList", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Goes to the GetUnallocatedOrders service.
     */
    public String pullPendingOrders(PullPendingOrdersInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetUnallocatedOrders", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getActivityLogs(ActivityLogsInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetActivityLogs", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String markAttendance(AttendanceInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("MarkAttendance", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Served by the central base URL, because the name contains "IsValidSession".
     */
    public String isValidSession(IsValidSessionInputModel inputModel) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("IsValidSession", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Goes to the LogOutBiker service.
     */
    public String logout(LogoutInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("LogOutBiker", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String getCrossSellProductList(CrossSellProductListInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("GetCrossSellProducts", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * The "Genesys/" prefix makes callAuthService strip "Delivery/" from the zone URL.
     */
    public String initiateIVRCall(InitiateIVRCallInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("Genesys/InitiateIVRCall", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Same Genesys URL rewriting as initiateIVRCall.
     */
    public String getCallPatchStatus(GetCallPatchStatusForIVRInputModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("Genesys/GetCallPatchStatus", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Old and new passwords are stored before the call so hidePasswords masks both in every logged
     * JSON.
     */
    public String changePassword(ChangePasswordInputModel inputModel) {
        try {
            isEncrypted = inputModel.isRequestDataEncrypted();
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            oldPassword = inputModel.getOldPassword();
            newPassword = inputModel.getNewPassword();
            return callAuthService("ChangePassword", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public String callUpdatePatch(UpdateCallPatchModel inputModel) {
        try {
            inputModel.setCustomerTypeID(webxCommon.getCustomerTypeIDFromSharedPrefrences(context));
            return callAuthService("UpdateCallPatch", inputModel);
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * With pinning enabled, makes a separate handshake and returns true only when the hostname
     * matches expHost and the bundled certificate's subject contains the server leaf's subject,
     * ignoring case. On success the leaf is stored for callAuthService to compare. Any exception
     * gives false, and the connection is always disconnected. With pinning off it returns true.
     */
    protected boolean isValidSSLPinnedHost(Context context, String urlStr){

        boolean isValidHost = false;
        String environmentCertificate = getEnvironmentCertificateForSSLPinning();

        if(isSSLPinningEnabled) {
            HttpsURLConnection connection = null;
            try {
                connection = (HttpsURLConnection)new URL(urlStr).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                connection.setUseCaches(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                connection.setRequestProperty("Content-Type", "application/json");
                // The Host header names the expected host, even though the URL may come from the
                // zone setting.
                connection.setRequestProperty("Host", expHost);

                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {

                        // Ignores the hostname argument and checks expHost against the session's
                        // certificate, first with the platform verifier and then with the strict
                        // one; both must pass.
                        isHostNameVerified = HttpsURLConnection.getDefaultHostnameVerifier().verify(expHost,
                                sslSession);

                        if (isHostNameVerified) {
                            StrictHostnameVerifier oStrictHostnameVerifier = new StrictHostnameVerifier();
                            isHostNameVerified = oStrictHostnameVerifier.verify(expHost,
                                    sslSession);
                        }

                        return isHostNameVerified;
                    }

                });

                // connect() runs the TLS handshake and the verifier; no body is written on this
                // connection.
                connection.connect();

                Certificate[] chainOfServerCerts = connection.getServerCertificates();
                Principal serverCAPrincipal = PrincipalUtil
                        .getSubjectX509Principal((X509Certificate) chainOfServerCerts[0]);
                // Subject of the server's leaf certificate, the first entry of the chain.
                webxCommon.showLogs(context, "Server CA Principal = " + serverCAPrincipal.toString());

                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                // The asset name comes from getEnvironmentCertificateForSSLPinning; an empty name
                // makes open() throw, which ends in the catch with false.
                InputStream caStream = new BufferedInputStream(context.getAssets().open(environmentCertificate));
                X509Certificate localCACert = (X509Certificate) certificateFactory
                        .generateCertificate(caStream);
                Principal localCAPrincipal = PrincipalUtil.getSubjectX509Principal(localCACert);
                webxCommon.showLogs(context, "Local CA Principal = " + localCAPrincipal.toString());

                // Substring match on lowercased subjects: for example a local subject
                // "CN=host.example, O=Org" contains a server subject "cn=host.example", so the
                // host is accepted.
                if(localCAPrincipal.toString().toLowerCase().contains(serverCAPrincipal.toString().toLowerCase()) && isHostNameVerified){
                    isValidHost = true;
                    pinnedServerCertificate = chainOfServerCerts[0];
                }

            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(connection != null){
                    connection.disconnect();
                }
            }
        } else {
            isValidHost = true;
        }

        return isValidHost;
    }
}
