/*
 * Callback that hands an ErrorInfoModel to its implementer.
 */
package com.galsavik.homedelivery.interfaces;

import com.galsavik.homedelivery.model.ErrorInfoModel;

public interface OnErrorInfoListener {
    void onErrorInfo(ErrorInfoModel errorInfoModel);

}
