/*
 * Request envelope holding two nested models, app info and request info, that are serialized
 * together with it.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.AppInfoModel;
import com.galsavik.homedelivery.model.RequestInfoModel;

import java.io.Serializable;

public class BaseApiRequestModel implements Serializable {
    private static final long serialVersionUID = -8617892199096584450L;
    /**
     * The two fields differ in capitalization, AppInfo and requestInfo, and each is null until
     * set.
     */
    private AppInfoModel AppInfo;
    private RequestInfoModel requestInfo;

    public AppInfoModel getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(AppInfoModel appInfo) {
        AppInfo = appInfo;
    }

    public RequestInfoModel getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfoModel requestInfo) {
        this.requestInfo = requestInfo;
    }
}
