/*
 * Exposes contact-book actions to Weex JavaScript as module methods. Each method either builds an
 * Android contacts Intent from the number or name passed in from JS and starts it through the Weex
 * instance's context, or queries the contacts provider directly. editContact and
 * lookupContactByPhone first request READ_CONTACTS through AndPermission and continue only in the
 * success callback, through their private helpers. When that permission is denied nothing happens,
 * and the JS callback is never invoked. insertNewContact and addToExistContact check that some
 * activity can handle the intent before starting it, and show a toast otherwise.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;
import java.util.Map;

public class ContactsModule extends WXModule {

    /**
     * Opens the system insert screen for a new contact, with the given number prefilled under the
     * "phone" extra.
     */
    @JSMethod
    public void createConstant(String numberForNewConstant){
        Intent addIntent  =  new Intent (Intent.ACTION_INSERT,Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        addIntent.setType("vnd.android.cursor.dir/person");
        addIntent.setType("vnd.android.cursor.dir/contact");
        addIntent.setType("vnd.android.cursor.dir/raw_contact");
        addIntent.putExtra("phone",numberForNewConstant);
        mWXSDKInstance.getContext().startActivity(addIntent);

    }

    @JSMethod
    public void addConstant(String numberForNewConstant){
        // ACTION_INSERT_OR_EDIT lets the user pick an existing contact or create a new one; the
        // number is offered as a work phone.
        Intent oldConstantIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        oldConstantIntent.setType("vnd.android.cursor.item/contact");
        oldConstantIntent.putExtra("phone",numberForNewConstant);
        oldConstantIntent.putExtra("phone_type",ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        mWXSDKInstance.getContext().startActivity(oldConstantIntent);
    }


    @JSMethod
    public void insertNewContact(Map contract){
        Intent insertIntent = new Intent(Intent.ACTION_INSERT);
        insertIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // A missing key falls back to an empty string. A key that is present but maps to null
        // throws NullPointerException at toString.
        String phoneNum = contract.containsKey("phone")?contract.get("phone").toString():"";
        String name = contract.containsKey("name")?contract.get("name").toString():"";;
        insertIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNum);
        insertIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        // This extra asks the contacts app to come back to this app after saving instead of
        // staying on the contact.
        insertIntent.putExtra("finishActivityOnSaveCompleted", true);
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app handles
        // the intent, and shows a toast instead.
        if(insertIntent.resolveActivity(mWXSDKInstance.getContext().getPackageManager())!=null)
            mWXSDKInstance.getContext().startActivity(insertIntent);
        else
            Toast.makeText(mWXSDKInstance.getContext(),"找不到通讯录",Toast.LENGTH_LONG).show();
    }

    @JSMethod
    public void addToExistContact(final String phonenum){
        Intent addIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT );
        addIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE );
        addIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phonenum);
        // The number is offered as a mobile phone on whichever contact the user picks or creates.
        addIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addIntent.putExtra("finishActivityOnSaveCompleted", true);
        if(addIntent.resolveActivity(mWXSDKInstance.getContext().getPackageManager())!=null)
            mWXSDKInstance.getContext().startActivity(addIntent);
        else
            Toast.makeText(mWXSDKInstance.getContext(),"找不到通讯录",Toast.LENGTH_LONG).show();
    }

    @JSMethod
    public void editContact(final String phonenum){
        // doEditContact runs only inside onSucceed. Request code 100 is also used by
        // lookupContactByPhone.
        AndPermission.with(mWXSDKInstance.getContext())
                .requestCode(100)
                .permission(Manifest.permission.READ_CONTACTS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        doEditContact(phonenum);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }).start();

    }

    private void doEditContact(String phonenum){
        // Uri.encode keeps characters such as '+' or spaces intact inside the path segment. A null
        // result from lookupContact shows a toast and returns before any intent is built.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(phonenum));
        uri = ContactsContract.Contacts.lookupContact(mWXSDKInstance.getContext().getContentResolver(), uri);
        if (uri == null) {
            Toast.makeText(mWXSDKInstance.getContext(), "不存在此联系人", Toast.LENGTH_LONG).show();
            return  ;
        }
        Intent editIntent = new Intent(Intent.ACTION_EDIT);
        // setDataAndType sets both at once, because calling setData and then setType would clear
        // the data URI.
        editIntent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        editIntent.putExtra("finishActivityOnSaveCompleted", true);
        mWXSDKInstance.getContext().startActivity(editIntent);
    }

    @JSMethod
    public void lookupContactByPhone(final String phonenum, final JSCallback jsCallback){
        AndPermission.with(mWXSDKInstance.getContext())
                .requestCode(100)
                .permission(Manifest.permission.READ_CONTACTS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The callback receives the matched display name, or null when no contact
                        // matches.
                        jsCallback.invoke(doLookupContactByPhone(phonenum));
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }).start();
    }

    private String doLookupContactByPhone(String phonenum){
        String name = null;
        // The projection holds only DISPLAY_NAME, so that value is column 0 of the cursor.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phonenum));
        String[] projection = new String[] {
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        Cursor cursor = null;
        cursor = mWXSDKInstance.getContext().getContentResolver().query(
                lookupUri, projection, null, null, null);
        if (cursor != null) {
            try{
                // Only the first row is read, so when two contacts share a number the name is
                // whichever row the provider returns first. The finally block closes the cursor on
                // both the early return and the fall-through.
                if(cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    return name;
                }

            }
            finally {
                cursor.close();
            }
        }
        // Reached with null when the query returned no cursor or an empty one.
        return name;
    }
}
