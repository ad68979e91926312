/*
 * Imports contacts through the contacts module's addContacts and checks the map it answers with:
 * state, and insertNum for the count added. The answer comes back asynchronously, so each test
 * awaits it; await idles the main looper for up to about 10 s. The three cases are a 150-contact
 * import, an empty list, and two imports made one after the other on the same page.
 */
package com.lanrelor.westlake.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrelor.westlake.PageScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactsModuleTest {

    @Test
    public void addsContactsInPagesOfOneHundredAndReportsTheCount() throws Exception {
        JSONArray contacts = new JSONArray();
        // Names run 居民0 to 居民149 and phones from "13900001000" to "13900001149".
        for (int i = 0; i < 150; i++) {
            contacts.add(new JSONObject().fluentPut("name", "居民" + i).fluentPut("phone", "1390000" + (1000 + i)));
        }
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());
        PageScript.Answer answer = new PageScript.Answer();
        page.call("contacts", "addContacts", contacts, answer);

        Map result = (Map) answer.await(1).last();
        // The expected values are boxed to Integer for assertEquals, so state and insertNum must
        // be Integer values in the map for equality to hold.
        assertEquals(0, result.get("state"));
        assertEquals(150, result.get("insertNum"));
        // The last page holds the 50 contacts past the first hundred: raw contact, name and phone each.
        List<ContentProviderOperation> lastPage = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // 150 is 50 × 3 operations. All 150 contacts at three operations each would have made 450.
        assertEquals(150, lastPage.size());
    }

    @Test
    public void anEmptyListReportsStateOne() throws Exception {
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());
        PageScript.Answer answer = new PageScript.Answer();
        page.call("contacts", "addContacts", new JSONArray(), answer);

        // An empty list must still answer, and with state 1.
        assertEquals(1, ((Map) answer.await(1).last()).get("state"));
    }

    @Test
    public void aSecondImportReportsOnlyItsOwnContacts() throws Exception {
        PageScript page = new PageScript(RuntimeEnvironment.getApplication());
        // Imports 3 contacts and then 2 on the same page. The second answer must say 2, not 5, so
        // the count may not add up across calls.
        for (int count : new int[]{3, 2}) {
            JSONArray contacts = new JSONArray();
            for (int i = 0; i < count; i++) {
                contacts.add(new JSONObject().fluentPut("name", "居民" + i).fluentPut("phone", "1390000" + (1000 + i)));
            }
            PageScript.Answer answer = new PageScript.Answer();
            page.call("contacts", "addContacts", contacts, answer);

            assertEquals(count, ((Map) answer.await(1).last()).get("insertNum"));
        }
    }
}
