package com.lanrelor.westlake.module;

/**
 * What HGZClient.login hands its success callback: the signed-in user's mobile number (userid),
 * department name, user name and gender, as TelecomModule.login parses it.
 */
public class HGZLoginModel {
    private String userid;
    private String departname;
    private String username;
    private String gender;
}
