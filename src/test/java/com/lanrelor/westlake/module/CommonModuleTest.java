/*
 * Calls the CommonUtil module's makeContent with five result records and checks the entity it
 * hands to the callback. The expected entity reports two successes as "共2人". Failures are joined
 * in input order as "name：statusText;".
 */
package com.lanrelor.westlake.module;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrelor.westlake.PageScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonModuleTest {

    @Test
    public void makeContentCountsSuccessesAndJoinsFailures() {
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());
        PageScript.Answer answer = new PageScript.Answer();
        // The records are a status-"0" success, an empty status, a status-"0" record with an empty
        // name, and statuses "1" and "2" carrying statusText.
        page.call("CommonUtil", "makeContent", JSON.parseArray("["
                + "{\"status\":\"0\",\"PatientName\":\"张伟\"},"
                + "{\"status\":\"\",\"PatientName\":\"李娜\"},"
                + "{\"status\":\"0\",\"PatientName\":\"\"},"
                + "{\"status\":\"1\",\"PatientName\":\"王强\",\"statusText\":\"号码错误\"},"
                + "{\"status\":\"2\",\"PatientName\":\"赵敏\",\"statusText\":\"已签约\"}]"), answer);

        // The answer is read without await, so makeContent has to call back before call returns.
        JSONObject entity = (JSONObject) answer.last();
        assertEquals("共2人", entity.getString("successList"));
        // Each failure adds name, a full-width colon, its statusText and ";". 王强 with 号码错误 gives
        // "王强：号码错误;".
        assertEquals("王强：号码错误;赵敏：已签约;", entity.getString("failList"));
    }
}
