/*
 * Names the app's pages as plain enum constants with no fields, in the groups the section comments
 * mark.
 */
package com.belnelia.ffk.remotecontrol.common;

public class UtPublic
{
    public static enum UtPage
    {
        /**
         * The constants carry no data, so each page is told apart only by identity, name or
         * ordinal. Inserting a constant shifts the ordinal of every one after it.
         */
        GLOBAL_SEARCH,
        QRCODE,
        DEVICE_PICKER,

        // H5 page start
        H5_BORWSER,
        H5_TAOBAO_MAGICBOX,
        H5_TAOBAO_COMMODITY,
        H5_FEEDBACK,
        // H5 page end

        // movie
        MOVIE_MAINPAGE,
        MOVIE_DETAL,
        MOVIE_LIST,
        MOVIE_ACTOR,
        MOVIE_MY_COLLECT,
        MOVIE_MY_HISTORY,
        MOVIE_MY_ENTRY,

        // game
        GAME_MAINPAGE,
        GAME_DETAIL,
        GAME_MY,

        // account
        ACCOUNT_INFO,
        PERSONAL_CENTER,
        ACCOUNT_RACCT_DLG,

        // applications
        APP_MAINPAGE,
        APP_DETAIL,
        APP_MY,

        // rcUt
        RC_RINPUT,
        RC_KEYPAD,
        RC_MOTIONPAD,
        RC_JOYSTICK,
        RC_STEERINGWHEEL,
        RC_TOUCHPAD,

        // media server
        LPROJ_PHOTO_FOLDER,
        LPROJ_PHOTO,
        LPROJ_MUSIC,
        LPROJ_VIDEO,

        // setting
        SETTING,
        ABOUT,

        // guide
        GUIDE,

        // pushService
        PUSHMSG,

        LPORJ_MAINPAGE,

        MAINPAGE,


    }
}
