/*
 * BaseData subclass holding transaction, recharge and ipay_app identifiers as plain strings in
 * public fields.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;

public class PayTransData extends BaseData<PayTransData> {

    private static final long serialVersionUID = -9179741674509431123L;
    public String transaction_id;
    public String recharge_id;
    public String ipay_app_id;
}
