// Stand-in for the Easemob chat demo's group photo-and-text screen com.easemob.chatuidemo.activity.mmPhotoAndTextActivity. The chat
// service is not here: like mmChatActivity, the screen opens and shows what it is given (its Intent's extras).
package com.easemob.chatuidemo.activity;

public class mmPhotoAndTextActivity extends mmChatActivity {
}
