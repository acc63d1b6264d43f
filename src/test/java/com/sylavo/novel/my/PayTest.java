package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.iapppay.sdk.main.IAppPay;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {

    @Test
    public void unpaidRechargeChangesNothingAndAPaidOneIsCreditedAndRecorded() throws Exception {
        Activity main = openMyTab();
        Activity pay = open(main, R.id.item3);
        final GridView grid = (GridView) pay.findViewById(R.id.pay_types);
        waitUntil("the recharge options", () -> grid.getChildCount() == 3);
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("6", "600欢乐币", "3000欢乐币", "送300欢乐币", "送3元")));

        // the payment stand-in answers unpaid: the screen says so and the balance stays 0
        grid.getChildAt(0).performClick();
        waitUntil("the unpaid notice", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付未成功"));
        assertEquals("0", LoginedUser.getLoginedUser().getPropInfo().getRest_hlb());

        // paid, and the provider has told the server: the receipt is verified and credited
        IAppPay.setPaidForTest(true);
        server.markPaid("IAP1");
        grid.getChildAt(0).performClick();
        waitUntil("the credit", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("充值成功"));
        assertEquals("600", LoginedUser.getLoginedUser().getPropInfo().getRest_hlb());

        // paid at the SDK but not (yet) reported to the server: the server's tip shows, nothing is credited
        grid.getChildAt(1).performClick();
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("充值未完成，请稍后再试"));
        assertEquals(600, apiAs(me(), "reader/get_prop_info").getJSONObject("prop_info").getIntValue("rest_hlb"));

        // an option with a bonus: its coins and bonus are credited and recorded
        server.markPaid("IAP3");
        grid.getChildAt(1).performClick();
        waitUntil("the second credit", () -> "3900".equals(LoginedUser.getLoginedUser().getPropInfo().getRest_hlb()));
        pay.finish();

        Activity records = open(main, R.id.item4);
        final ListView list = (ListView) records.findViewById(R.id.refreshListView);
        waitUntil("two records", () -> rows(list) == 2);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("充值600欢乐币", "送0欢乐币", "充值3000欢乐币", "送300欢乐币")));
    }
}
