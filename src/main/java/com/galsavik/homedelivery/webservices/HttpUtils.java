/*
 * Posts a delivery photo and five text fields to the zone server as one multipart/form-data body
 * over HTTPS and returns the server's reply text. uploadFile takes the URL, auth token and rider
 * id from WebxCommon's stored preferences, writes each text part through writeFormField, streams
 * the image as the last part and closes the body with the final boundary. The reply is read from
 * the input stream on status 200 and from the error stream otherwise. Any exception is logged
 * through WebxCommon and becomes "", and finally disconnects the connection on every path.
 */
package com.galsavik.homedelivery.webservices;

import android.content.Context;
import android.net.Uri;

import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Uploads the enterprise delivery photo to the zone server as multipart/form-data.
 */
public class HttpUtils {

    /**
     * CRLF is the line ending that multipart headers and part separators use.
     */
    private static final String LINE_END = "\r\n";
    private WebxCommon webxCommon = WebxCommon.getInstance();

    /**
     * Sends OrderID, LeadID, BikerID, Latitude, Longitude and the photo as the part "file". Returns
     * the plain CommonOutputModel JSON of the reply, or "" on any failure.
     */
    public String uploadFile(Context context, String fileUri, OrderDetailsModel orderDetailsModel, String lat, String lng) {
        HttpsURLConnection urlConnection = null;
        try {
            File file = new File(Uri.parse(fileUri).getPath());
            // The boundary must not occur inside any part, and the millisecond suffix makes it
            // differ from one call to the next.
            String boundary = "----JHD" + System.currentTimeMillis();
            // The service name is appended with no separator, so the stored zone URL must already
            // end in one.
            URL url = new URL(webxCommon.getZoneURLFromSharedPrefrences(context) + "UploadDeliveryPhoto");
            webxCommon.printLogs("URL", url.toString());

            // A zone URL that is not https makes this cast throw ClassCastException, which the
            // catch turns into "".
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            // Both limits are ten seconds, and a stalled server ends in a timeout exception and a
            // "" result.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            urlConnection.setRequestProperty(Constant.AuthKey.HeaderKey_AuthToken, webxCommon.getAuthTokenFromSharedPrefrences(context));

            // Every request property must already be set here, because opening the output stream
            // starts the request.
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            writeFormField(out, boundary, "OrderID", orderDetailsModel.getOrderId());
            writeFormField(out, boundary, "LeadID", String.valueOf(orderDetailsModel.getLeadID()));
            writeFormField(out, boundary, "BikerID", String.valueOf(webxCommon.getBikerIdFromSharedPrefrences(context)));
            writeFormField(out, boundary, "Latitude", lat);
            writeFormField(out, boundary, "Longitude", lng);

            // The blank line after Content-Type separates the file part's headers from its raw
            // bytes.
            out.writeBytes("--" + boundary + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
            out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
            // The file is copied at most 8192 bytes per read, so a 20000-byte photo can arrive in
            // reads of 8192, 8192 and 3616.
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            fileInputStream.close();
            // A boundary followed by "--" marks the end of the whole body.
            out.writeBytes(LINE_END + "--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            InputStream inputStream = urlConnection.getResponseCode() == 200
                    ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a reply spread over several lines comes back joined
            // into one string.
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
            bufferedReader.close();
            webxCommon.printLogs("OUTPUT", response.toString());
            return response.toString();
        } catch (Exception e) {
            webxCommon.appendExceptionLogs(context, e);
            return "";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Writes one text part made of a boundary line, a name header, a blank line, the value and
     * CRLF. writeBytes keeps only the low byte of each char, so the value alone is encoded as
     * UTF-8. A null value is sent as the text "null".
     */
    private void writeFormField(DataOutputStream out, String boundary, String name, String value) throws Exception {
        out.writeBytes("--" + boundary + LINE_END);
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END);
        out.write(String.valueOf(value).getBytes("UTF-8"));
        out.writeBytes(LINE_END);
    }
}
