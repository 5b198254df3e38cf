/*
 * Response model that adds a list of ActivityLogsDataModel entries to CommonOutputModel's success
 * and message fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ActivityLogsDataModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityLogsOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 5594335102255984427L;

    private ArrayList<ActivityLogsDataModel> ActivityLogs;

    /**
     * Returns the stored list itself rather than a copy, so changes made by callers show in this
     * model; it is null until set.
     */
    public ArrayList<ActivityLogsDataModel> getActivityLogs() {
        return ActivityLogs;
    }

    public void setActivityLogs(ArrayList<ActivityLogsDataModel> activityLogs) {
        ActivityLogs = activityLogs;
    }
}
