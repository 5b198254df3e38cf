/*
 * Holds a biker's dashboard figures: login, offline and total time as text, plus counts of orders
 * rejected and delivered.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class DashboardDetailsModel implements Serializable {

	private static final long serialVersionUID = 1581187813447549981L;

	/**
	 * The times are stored as strings exactly as supplied; nothing here parses or adds them, so
	 * TotalTime is not derived from the other two.
	 */
	private String LoginTime,OfflineTime,TotalTime;
	private int OrdersRejected,OrdersDelivered;

	public String getLoginTime() {
		return LoginTime;
	}

	public void setLoginTime(String loginTime) {
		LoginTime = loginTime;
	}

	public String getOfflineTime() {
		return OfflineTime;
	}

	public void setOfflineTime(String offlineTime) {
		OfflineTime = offlineTime;
	}

	/**
	 * The accessor name is singular while the field is OrdersDelivered; getOrderRejected does the
	 * same.
	 */
	public int getOrderDelivered() {
		return OrdersDelivered;
	}

	public void setOrderDelivered(int OrderDelivered) {
		OrdersDelivered = OrderDelivered;
	}

	public int getOrderRejected() {
		return OrdersRejected;
	}

	public void setOrderRejected(int OrderRejected) {
		OrdersRejected = OrderRejected;
	}
	
	public String getTotalTime() {
		return TotalTime;
	}

	public void setTotalTime(String totalTime) {
		TotalTime = totalTime;
	}

}
