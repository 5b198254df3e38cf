/*
 * Rates the current signal as "High", "Medium" or "Low". When Wi-Fi is on and connected, it uses
 * the Wi-Fi RSSI; otherwise it uses the dBm of the first cell the telephony manager reports. Any
 * failure leaves the value at -100, which rates as Low.
 */
package com.galsavik.homedelivery.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import java.util.List;

public class NetworkHelper {
    private boolean checkWifiOnAndConnected(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            // A network id of -1 means the adapter is on but not associated with any network.
            if (wifiInfo.getNetworkId() == -1) {
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        } else {
            return false; // Wi-Fi adapter is OFF
        }
    }

    public String getNetworkStrength(Context context) {
        String strength = "";
        int signalStrength = -100;
        try {
            if (checkWifiOnAndConnected(context)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                signalStrength = wifiInfo.getRssi();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                // Only the first reported cell is used. An empty or null list, or a
                // SecurityException when location permission is missing, throws here and falls
                // through to -100.
                CellInfo cellInfo = cellInfoList.get(0);
                // Cell types other than GSM, CDMA and LTE leave the value at -100, which rates as
                // Low.
                if (cellInfo instanceof CellInfoGsm) {
                    signalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                } else if (cellInfo instanceof CellInfoCdma) {
                    signalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                } else if (cellInfo instanceof CellInfoLte) {
                    signalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bounds are inclusive. For example, -55 rates High, -60 Medium, and -75 Low.
        if (signalStrength >= -55) {
            strength = "High";
        } else if (signalStrength <= -75) {
            strength = "Low";
        } else {
            strength = "Medium"; // between -75 and -55
        }
        return strength;
    }
}
