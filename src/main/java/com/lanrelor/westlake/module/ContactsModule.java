/*
 * Bulk-inserts contacts sent from JavaScript into the device address book. The contacts are split
 * into pages of 100, and each page runs as one batch on a shared single-thread executor. Every
 * contact becomes three inserts: a raw contact, a structured name and a mobile number. The last
 * two are linked to the first by a back reference. The importSize counter collects results across
 * the pages and is reset after the final page has invoked the callback, so one import is reported
 * as a single total.
 */
package com.lanrelor.westlake.module;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsModule extends WXModule {

    /**
     * Appended to every contact's display name.
     */
    private static final String SALT = "_西湖家医";
    /**
     * Static, so batches from every module instance queue on the same thread in the order they
     * were submitted.
     */
    private static final ExecutorService PAGES = Executors.newSingleThreadExecutor();
    //计数
    private int importSize;

    /**
     * @param contacts 通讯录列表（每个实体的name不能为空）
     */
    @JSMethod(uiThread = true)
    public void addContacts(final List<Map> contacts, final JSCallback callback) {
        long starttime = System.currentTimeMillis();
        final HashMap<String, Object> result = new HashMap<String, Object>();
        // With a null or empty list, state 1 and a message are returned at once and no work is
        // queued; if there is no callback, nothing happens at all.
        if (contacts == null || contacts.size() == 0) {
            if (callback != null) {
                result.put("state", 1);
                result.put("msg", "数据列表为空");
                callback.invoke(result);
            }
        } else {
            final ContentResolver resolver = mWXSDKInstance.getContext().getContentResolver();
            //0.对所有联系人进行分页，每页100条
            for (int p = 0; p < contacts.size() / 100 + 1; p++) {
                final ArrayList<ContentProviderOperation> operationList
                        = new ArrayList<>();
                for (int i = 0; i < 100; i++) {
                    // i is the position within the page, so the operations for contact i fill
                    // slots i*3 to i*3+2 of this page's list.
                    int index = p * 100 + i;
                    if (index >= contacts.size()) {
                        continue;
                    }
                    Map item = contacts.get(index);
                    // Account type and name are null, so the raw contact belongs to no sync
                    // account. Aggregation is disabled, so it is not merged with existing
                    // contacts.
                    ContentProviderOperation op1 = ContentProviderOperation.newInsert(
                            ContactsContract.RawContacts.CONTENT_URI)
                            .withValue("account_type", null)
                            .withValue("account_name", null)
                            .withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                                    ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
                            .withYieldAllowed(true).build();
                    operationList.add(op1);
                    //2.添加联系人name
                    ContentProviderOperation.Builder builder =
                            ContentProviderOperation.newInsert(
                                    ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, i * 3)
                                    .withValue(ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                            item.get("name") + SALT)
                                    .withYieldAllowed(true);
                    // The back reference i*3 points at this contact's raw-contact insert in the
                    // same batch and supplies its new row id. It works because each page builds
                    // its own list starting from index 0.
                    operationList.add(builder.build());
                    //3.添加联系人number
                    ContentProviderOperation.Builder builder2 =
                            ContentProviderOperation.newInsert(
                                    ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(
                                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, i * 3)
                                    .withValue(ContactsContract.Data.MIMETYPE,
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Phone.TYPE,
                                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                    .withValue(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            item.get("phone"))
                                    .withYieldAllowed(true);
                    // The "phone" value is stored as given, with the number type fixed to mobile.
                    operationList.add(builder2.build());
                }
                // Pages are applied one after another on one worker thread, so the last page
                // reports the count of every page.
                if (operationList.size() > 0) {
                    // p is copied into a final local because the Runnable captures it and runs
                    // later.
                    final int finalP = p;
                    PAGES.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If a batch throws, the exception is printed and that page's
                                // contacts are not added to importSize, but the page still reports
                                // the result if it is the last one.
                                resolver.applyBatch("com.android.contacts",
                                        operationList);
                                // Each contact adds three operations, so size/3 is the number of
                                // contacts in the page; a full page of 300 operations adds 100.
                                importSize += operationList.size() / 3;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // the last page that holds any contacts reports the result
                            if (finalP == (contacts.size() - 1) / 100) {
                                if (callback != null) {
                                    // State 0 is sent even when some pages failed; insertNum then
                                    // counts only the contacts in pages that succeeded.
                                    result.put("state", 0);
                                    result.put("insertNum", importSize);
                                    result.put("msg", "");
                                    callback.invoke(result);
                                }
                                importSize = 0;
                            }
                        }
                    });

                }
            }
        }
    }

}
