/*
 * Turns a scanned code into named fields and checks them against the order's configuration.
 * getQrCodesHashMap first stores the config, context and WebxCommon instance into fields. It then
 * calls tempHashMapFromXML, which pulls tagged values out through WebxCommon.getQRCodeFromXML and
 * recognises untagged scans by their length, and isValidBarcodeScanned, which checks each required
 * field. tempHashMapFromXML is public but reads those fields, so calling it before
 * getQrCodesHashMap on a new instance fails on null webxCommon or orderConfig.
 */
package com.galsavik.homedelivery.utils;

import android.content.Context;
import android.widget.Toast;

import com.galsavik.homedelivery.model.OrderConfig;

import java.util.HashMap;
import java.util.HashSet;

public class ZxingUtils {

    private WebxCommon webxCommon = null;
    private Context context;
    private HashSet<String> scannedValueSet = new HashSet<>();
    private HashMap<String, String> tempQrCodeHashMap = new HashMap<>();
    private HashMap<String, String> qrCodesHashMap = new HashMap<>();
    private OrderConfig orderConfig = null;
    private String entireScannedQrData = "";

    public HashMap<String, String> getQrCodesHashMap(String entireScannedQrData, OrderConfig orderConfig, Context context) {
        this.entireScannedQrData = entireScannedQrData;
        webxCommon = WebxCommon.getInstance();
        this.context = context;
        this.orderConfig = orderConfig;

        tempQrCodeHashMap = tempHashMapFromXML(entireScannedQrData);
        if (isValidBarcodeScanned(tempQrCodeHashMap)) {
            qrCodesHashMap = tempQrCodeHashMap;
            // A valid result also carries the raw scan under COMPLETE_QR_DATA. An invalid one
            // produces a toast and an empty map, so callers can tell the two apart with isEmpty.
            qrCodesHashMap.put("COMPLETE_QR_DATA", entireScannedQrData);
        } else {
            Toast.makeText(context, "Invalid Qr Code Scan Again", Toast.LENGTH_LONG).show();
            return new HashMap<>();
        }
        return qrCodesHashMap;
    }

    private boolean isValidBarcodeScanned(HashMap<String, String> tempHashMap) {
        // IMEI is enforced only when its entry mode is "1". ICCID, JIONUMBER and SRNO below are
        // enforced when their mode is anything other than "2".
        if (orderConfig.isIMEIRequired() && orderConfig.getIMEIEntryMode().equalsIgnoreCase("1")) {
            if (!(tempHashMap.get("IMEI") != null && tempHashMap.get("IMEI").length() > 0)) {
                return false;
            }
        }

        if (orderConfig.isICCIDRequired() && !orderConfig.getICCIDEntryMode().equalsIgnoreCase("2")) {
            if (!(tempHashMap.get("ICCID") != null && !tempHashMap.get("ICCID").trim().equalsIgnoreCase(""))) {
                return false;
            }
        }

        if (orderConfig.isJioNumberRequired() && !orderConfig.getJioNumberEntryMode().equalsIgnoreCase("2")) {
            // JIONUMBER must be exactly 10 characters and SRNO exactly 15. For example, a
            // 14-character SRNO fails the scan.
            if (!(tempHashMap.get("JIONUMBER") != null && tempHashMap.get("JIONUMBER").length() == 10)) {
                return false;
            }
        }

        if (orderConfig.isSTBNumberRequired() && !orderConfig.getSTBNumberEntryMode().equalsIgnoreCase("2")) {

            if (!(tempHashMap.get("SRNO") != null && tempHashMap.get("SRNO").length() == 15)) {
                return false;
            }
        }
        return true;
    }

    public HashMap<String, String> tempHashMapFromXML(String scannedData) {
        HashMap<String, String> tempHashMap = new HashMap<>();
        // contains is a plain substring test, so a tag is searched for whenever its name appears
        // anywhere in the scanned text.
        if (scannedData.contains("ICCID")) {
            tempHashMap.put("ICCID", webxCommon.getQRCodeFromXML(scannedData, "ICCID"));
        }
        if (scannedData.contains("IMEI")) {
            tempHashMap.put("IMEI", webxCommon.getQRCodeFromXML(scannedData, "IMEI"));
        }

        if (scannedData.contains("JIONUMBER")) {
            tempHashMap.put("JIONUMBER", webxCommon.getQRCodeFromXML(scannedData, "JIONUMBER"));
        }

        if (scannedData.contains("IMSI")) {
            tempHashMap.put("IMSI", webxCommon.getQRCodeFromXML(scannedData, "IMSI"));
        }

        if (scannedData.contains("MSISDN")) {
            tempHashMap.put("MSISDN", webxCommon.getQRCodeFromXML(scannedData, "MSISDN"));
        }

        if (scannedData.contains("CIRCLECODE")) {
            tempHashMap.put("CIRCLECODE", webxCommon.getQRCodeFromXML(scannedData, "CIRCLECODE"));
        }

        if (scannedData.contains("EAN")) {
            tempHashMap.put("EAN", webxCommon.getQRCodeFromXML(scannedData, "EAN"));
        }

        if (scannedData.contains("ORNNUMBER")) {
            tempHashMap.put("ORNNUMBER", webxCommon.getQRCodeFromXML(scannedData, "ORNNUMBER"));
        }

        if (scannedData.contains("SRNO")) {
            tempHashMap.put("SRNO", webxCommon.getQRCodeFromXML(scannedData, "SRNO"));
        }

        if (scannedData.contains("MOBILENUMBER")) {
            tempHashMap.put("MOBILENUMBER", webxCommon.getQRCodeFromXML(scannedData, "MOBILENUMBER"));
        }
        // plain scanned values without XML tags, recognised by length
        if (orderConfig.isIMEIRequired() && scannedData.length() > 0 && ((scannedData.length() == 15) || (scannedData.length() == 16))) {
            // A whole scan of 15 or 16 characters is taken as the IMEI and replaces any IMEI found
            // in a tag; for example, "123456789012345" becomes the IMEI.
            tempHashMap.put("IMEI", scannedData);
        }
        // A whole scan of exactly 12 characters is taken as the ORN number when the config
        // requires one.
        if (orderConfig.isORNNumberRequired() && scannedData.length() > 0 && scannedData.length() == 12) {
            tempHashMap.put("ORNNUMBER", scannedData);
        }

        return tempHashMap;
    }
}
