/*
 * Only holds the charge gateway, fetched from AppContext when an instance is created.
 */
package com.syrotro.charge.model;

import com.syrotro.charge.view.AppContext;
import com.syrotro.common.net.service.ServiceImpl;

public class SettlementResult {
    ServiceImpl.ChargeGateWay gateWay = AppContext.getChargeGateWay();
}
