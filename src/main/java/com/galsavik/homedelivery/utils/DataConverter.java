/*
 * Static conversion helpers between JSON fields, strings, boxed numbers, timestamps and bitmaps.
 * Most methods catch a failure, log its message through WebxCommon and return a fallback instead
 * of throwing: null from the JSON getters other than getIntFromJson, -1 from getIntFromJson and
 * the numeric parsers, null from the timestamp helpers, and an empty or zero string from the
 * formatters. getBytes, getPhoto and getCommaSeparatedString have no catch, so their errors reach
 * the caller.
 */
package com.galsavik.homedelivery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConverter {
  private static String tag = "DataConverter";

  public DataConverter() {
  }

  public static Boolean getBooleanFromJson(JSONObject jSONObject, String keyName) {
    Boolean returnValue = null;
    try {
      returnValue = jSONObject.getBoolean(keyName);
    } catch (JSONException e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return returnValue;
  }

  public static byte[] getBytes(Bitmap bitmap) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 0 does not degrade the image; the whole bitmap is
    // encoded into the in-memory stream.
    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
    return stream.toByteArray();
  }

  public static String getCommaSeparatedString(ArrayList<Integer> mArrayList) {
    StringBuilder resultString = new StringBuilder();
    // Example: [3, 7, 12] gives "3,7,12", because a comma is added only before elements after the
    // first. An empty list gives "", and a null element throws NullPointerException at toString.
    for (Object object : mArrayList) {
      if (resultString.length() > 0) {
        resultString.append(',');
      }
      resultString.append(object.toString());
    }
    return resultString.toString();
  }

  public static Double getDoubleFromJson(JSONObject jSONObject, String keyName) {
    Double returnValue = null;
    try {
      returnValue = jSONObject.getDouble(keyName);
    } catch (JSONException e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return returnValue;
  }

  public static Double getDoubleValueOf(String val) {
    // Null or unparseable text returns -1.0, which cannot be told apart from the valid input "-1".
    Double result = -1.0D;
    try {
      result = Double.valueOf(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }

  public static Float getFloatFromJson(JSONObject jSONObject, String keyName) {
    Float returnValue = null;
    try {
      // Reads the value as a string and then parses it, so a missing key (JSONException) and
      // non-numeric text (NumberFormatException) both yield null.
      returnValue = Float.valueOf(jSONObject.getString(keyName));
    } catch (JSONException | NumberFormatException e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return returnValue;
  }

  public static Float getFloatValueOf(String val) {
    Float result = -1.0f;
    try {
      result = Float.valueOf(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }

  public static int getIntFromJson(JSONObject jSONObject, String key) {
    int returnValue = -1;
    try {
      returnValue = jSONObject.getInt(key);
    } catch (JSONException e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }

    return returnValue;
  }

  public static Integer getIntegerValueOf(String val) {
    Integer result = -1;
    try {
      result = Integer.valueOf(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }

  public static Long getLongValueOf(String val) {
    Long result = -1L;
    try {
      result = Long.valueOf(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }

  public static Bitmap getPhoto(byte[] b) {
    // Returns null when the bytes are not a decodable image; a null array throws
    // NullPointerException.
    return BitmapFactory.decodeByteArray(b, 0, b.length);
  }

  public static String getStringFromJson(JSONObject jSONObject, String key) {
    String returnValue = null;
    try {
      returnValue = jSONObject.getString(key);
    } catch (JSONException e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }

    return returnValue;
  }

  public static String getStringValueOf(Integer val) {
    String result = "";
    try {
      // A null Integer fails when unboxed for toString, and the catch turns that failure into "".
      result = Integer.toString(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }

  public static String getTimeStamp(Date date) {
    // Formats without any zone suffix, in the default time zone. The English locale keeps the
    // digits ASCII whatever the device language is. A null date is caught and gives null.
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    String timeStamp = null;
    try {
      timeStamp = dateFormatter.format(date);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }

    return timeStamp;
  }

  public static Date getTimeStampFromString(String dateString) {
    // Parses the same pattern getTimeStamp writes, using the default locale and time zone; text
    // that does not match gives null. Trailing extra characters are accepted, because
    // parse(String) reads only from the start.
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Date timeStamp = null;

    try {
      timeStamp = dateFormatter.parse(dateString);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }

    return timeStamp;
  }

  public static String getStringValueOf(Double val) {
    String result = "";
    try {
      result = Double.toString(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());

    }
    return result;
  }

  public static Integer getIntegerValueOf(long value){
    // range check so the narrowing cast cannot overflow
    if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) return 0;
    return (int)value;
  }

  public static String getStringValueOf(Boolean val) {
    String result = "0";
    try {
      // true gives "1" and false gives "0". A null Boolean throws on unboxing, and the catch also
      // yields "0".
      result = val ? "1":"0";
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
      result = "0";
    }
    return result;
  }



  public static String getStringValueOf(float val) {
    String result = "0.0";
    try {
      result = String.valueOf(val);
    } catch (Exception e) {
      WebxCommon.getInstance().showLog(tag, e.getMessage());
    }
    return result;
  }
}
