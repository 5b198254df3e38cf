/*
 * Response to a direct-sell update with no fields beyond those of CommonOutputModel.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

public class UpdateDirectSellOutputModel extends CommonOutputModel implements Serializable {
}
