/*
 * Records one service call for logging: log type, device time, service method and URL, and the
 * request and response bodies as text, plus the inherited biker fields.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class LogModel extends BikerProfile implements Serializable {

	private static final long serialVersionUID = 1335321574913824447L;

	private String LogType;
	private String MobileDateTime;
	private String ResponseData;
	private String ServiceMethod;
	private String ServiceURL;
	/**
	 * Request and response are held as whole strings, so a large body is kept in memory in full
	 * for as long as this object lives.
	 */
	private String RequestData;

	public String getLogType() {
		return LogType;
	}

	public void setLogType(String logType) {
		LogType = logType;
	}

	public String getMobileDateTime() {
		return MobileDateTime;
	}

	public void setMobileDateTime(String mobileDateTime) {
		MobileDateTime = mobileDateTime;
	}

	public String getResponseData() {
		return ResponseData;
	}

	public void setResponseData(String responseData) {
		ResponseData = responseData;
	}

	public String getServiceMethod() {
		return ServiceMethod;
	}

	public void setServiceMethod(String serviceMethod) {
		ServiceMethod = serviceMethod;
	}

	public String getServiceURL() {
		return ServiceURL;
	}

	public void setServiceURL(String serviceURL) {
		ServiceURL = serviceURL;
	}

	public String getRequestData() {
		return RequestData;
	}

	public void setRequestData(String requestData) {
		RequestData = requestData;
	}
	
}
