// Stand-in for the Easemob chat demo's contact com.easemob.chatuidemo.domain.User. The app only
// names the type (an empty contact map), so it has no members.
package com.easemob.chatuidemo.domain;

public class User {
}
