/*
 * Drives the BRAgent module as a page script would, through PageScript and the Weex bridge. It
 * sends a start config, then a member id, user info, a page start and end, and one event, in that
 * order. It then reads the results back from the AgentConfig and Statistics singletons.
 */
package com.lanrelor.tesla.bragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lanrelor.westlake.PageScript;
import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.harvest.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BRAgentModuleTest {

    @Test
    public void aPageStartsTheAgentAndReportsToIt() {
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());
        // A page's numbers arrive as JSON numbers, not as Float.
        page.call("BRAgent", "start", JSON.parseObject("{\"token\":\"page-token\",\"RateOfLaunch\":0.5,\"channelId\":\"huawei\"}"));
        page.call("BRAgent", "onMemberId", "13800000003");
        page.call("BRAgent", "setUserInfo", JSON.parseObject("{\"name\":\"张伟\"}"));
        page.call("BRAgent", "onPageStart", "index", "open");
        page.call("BRAgent", "onPageEnd", "index", "open");
        page.call("BRAgent", "onEvent", "leave", "askLeave");

        assertEquals("page-token", AgentConfig.getInstance().getAppKey());
        // A delta of 0 demands exact equality, which holds because 0.5 is exact as a float.
        assertEquals(0.5f, AgentConfig.getInstance().getLaunchRate(), 0);
        assertEquals("13800000003", Statistics.getMemberId());
        assertEquals("张伟", Statistics.getUserInfo().get("name"));
        // The page start and end pair leaves one entry just before the event. Only its
        // "page#index#open#" prefix is checked, so whatever follows the last # is free.
        assertTrue(Statistics.getEvents().get(Statistics.getEvents().size() - 2).startsWith("page#index#open#"));
        // Events are appended in call order, so the onEvent call must be the newest entry:
        // "event#leave#askLeave".
        assertEquals("event#leave#askLeave", Statistics.getEvents().get(Statistics.getEvents().size() - 1));
    }
}
