/*
 * Translates remote-control button presses into codes for different receivers. getKey turns the
 * resource id of a pressed on-screen control into a symbolic name such as KEYCODE_HOME.
 * getKeyValue builds, for a version or device type, a map from those names to the integer code for
 * that receiver. The Type_ and TYPE_ numbers are what select a table, and getUserIdByType picks a
 * per-type identifier string from the same numbers. The two steps share only the string constants,
 * so a name from getKey yields a code only if the chosen table contains that name.
 */
package com.belnelia.ffk.remotecontrol.keycode;

import android.view.KeyEvent;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.R;

import java.util.HashMap;
import java.util.Map;

public class KeyValue 
{
    /**
     * Each name constant holds a string equal to its own field name. These strings are both the
     * map keys in getKeyValue and the results of getKey, so changing one value breaks the lookup
     * between the two methods. PAGE_UP and PAGE_DOWN are keys only in the TopWay_1, TopWay_2 and
     * MMK tables.
     */
    public static final String       KEYCODE_PAGE_UP       = "KEYCODE_PAGE_UP";
    public static final String       KEYCODE_PAGE_DOWN      = "KEYCODE_PAGE_DOWN";
	
	/**
	 * POWER and MUTE are keys in every non-empty table from getKeyValue. RADIO through SERV are
	 * keys only in the TopWay_1, TopWay_2 and MMK tables.
	 */
	public static final String       KEYCODE_POWER       = "KEYCODE_POWER";
    public static final String       KEYCODE_MUTE       = "KEYCODE_MUTE";
    public static final String       KEYCODE_RADIO       = "KEYCODE_RADIO";
    public static final String       KEYCODE_AUDIO       = "KEYCODE_AUDIO";
    public static final String       KEYCODE_FAV       = "KEYCODE_FAV";
    public static final String       KEYCODE_GUIDE       = "KEYCODE_GUIDE";
    public static final String       KEYCODE_VOD       = "KEYCODE_VOD";
    public static final String       KEYCODE_GOV       = "KEYCODE_GOV";
    public static final String       KEYCODE_SERV       = "KEYCODE_SERV";

    /**
     * VOLUME_UP, VOLUME_DOWN and BACK appear in every non-empty table. UP, DOWN, LEFT, RIGHT,
     * RETURN, OK, INFO and the four colour names are keys only in the TopWay_1, TopWay_2 and MMK
     * tables; the FFK and WK/WKL tables use the DPAD_ names for direction and centre instead.
     */
    public static final String       KEYCODE_VOLUME_UP       = "KEYCODE_VOLUME_UP";
    public static final String       KEYCODE_VOLUME_DOWN       = "KEYCODE_VOLUME_DOWN";
    public static final String       KEYCODE_BACK       = "KEYCODE_BACK";
    public static final String       KEYCODE_INFO       = "KEYCODE_INFO";
    public static final String       KEYCODE_UP          = "KEYCODE_UP";
    public static final String       KEYCODE_DOWN       = "KEYCODE_DOWN";
    public static final String       KEYCODE_LEFT       = "KEYCODE_LEFT";
    public static final String       KEYCODE_RETURN       = "KEYCODE_RETURN";
    public static final String       KEYCODE_RIGHT       = "KEYCODE_RIGHT";
    public static final String       KEYCODE_OK       = "KEYCODE_OK";
    public static final String       KEYCODE_RED       = "KEYCODE_RED";
    public static final String       KEYCODE_GREEN       = "KEYCODE_GREEN";
    public static final String       KEYCODE_YELLOW       = "KEYCODE_YELLOW";
    public static final String       KEYCODE_BLUE       = "KEYCODE_BLUE";

    /**
     * MENU is a key in every non-empty table, unlike ESCAPE and HOME below.
     */
    public static final String       KEYCODE_MENU      = "KEYCODE_MENU";

    /**
     * ESCAPE and HOME, like the DPAD_ and BUTTON_ names that follow, are keys only in the FFK and
     * WK/WKL tables.
     */
    public static final String       KEYCODE_ESCAPE      = "KEYCODE_ESCAPE";
    public static final String       KEYCODE_HOME      = "KEYCODE_HOME";

    public static final String       KEYCODE_DPAD_CENTER      = "KEYCODE_DPAD_CENTER";

    public static final String       KEYCODE_DPAD_UP          = "KEYCODE_DPAD_UP";

    public static final String       KEYCODE_DPAD_DOWN        = "KEYCODE_DPAD_DOWN";

    public static final String       KEYCODE_DPAD_LEFT        = "KEYCODE_DPAD_LEFT";

    public static final String       KEYCODE_DPAD_RIGHT       = "KEYCODE_DPAD_RIGHT";

    public static final String       KEYCODE_BUTTON_L1        = "KEYCODE_BUTTON_L1";

    public static final String       KEYCODE_BUTTON_R1        = "KEYCODE_BUTTON_R1";

    public static final String       KEYCODE_BUTTON_SELECT    = "KEYCODE_BUTTON_SELECT";

    public static final String       KEYCODE_BUTTON_START     = "KEYCODE_BUTTON_START";

    public static final String       KEYCODE_BUTTON_X         = "KEYCODE_BUTTON_X";

    public static final String       KEYCODE_BUTTON_Y         = "KEYCODE_BUTTON_Y";

    public static final String       KEYCODE_BUTTON_A         = "KEYCODE_BUTTON_A";

    public static final String       KEYCODE_BUTTON_B         = "KEYCODE_BUTTON_B";

    /**
     * getKey returns this name for any id it does not match. The FFK and WK/WKL tables map it to
     * KeyEvent.KEYCODE_UNKNOWN, while the other tables have no entry for it, so get returns null
     * there.
     */
    public static final String       KEYCODE_UNKNOWN          = "KEYCODE_UNKNOWN";

    // numeric
    public static final String       KEYCODE_1                = "KEYCODE_1";

    public static final String       KEYCODE_2                = "KEYCODE_2";

    public static final String       KEYCODE_3                = "KEYCODE_3";

    public static final String       KEYCODE_4                = "KEYCODE_4";

    public static final String       KEYCODE_5                = "KEYCODE_5";

    public static final String       KEYCODE_6                = "KEYCODE_6";

    public static final String       KEYCODE_7                = "KEYCODE_7";

    public static final String       KEYCODE_8                = "KEYCODE_8";

    public static final String       KEYCODE_9                = "KEYCODE_9";

    /**
     * STAR and POUND are keys only in the FFK and WK/WKL tables, and no case in getKey returns
     * them.
     */
    public static final String       KEYCODE_STAR             = "KEYCODE_STAR";

    public static final String       KEYCODE_POUND            = "KEYCODE_POUND";

    public static final String       KEYCODE_0                = "KEYCODE_0";

    /**
     * Device-type numbers that getKeyValue compares with its flag and getUserIdByType compares
     * with its type, both by current value at call time. Type_NONE, Type_NEC, Type_MES, the two
     * DLNA values and the two IR emitter values have no branch in getKeyValue, so passing any of
     * them yields an empty map.
     */
    public static int               Type_NONE                         = -1;
    public static int               Type_TopWay_1                         = 1001;
    public static int               Type_TopWay_2                         = 1002;
    public static int               Type_NEC                         = 3;
    public static int               Type_MMK                         = 4;
    public static int               Type_MES                         = 5;
    public static int Type_DLNA = 6;
    public static int Type_DLNA_CONNECTED = 7;
    
    public static int TYPE_IR_EMITTER=8;
    public static int TYPE_IR_EMITTER_CONNECTED=9;
    
    /**
     * Starts from the default identifier and replaces it only for Type_TopWay_1 and Type_NEC. The
     * Type_TopWay_2 branch assigns the same string as the default, so it returns the default just
     * as Type_MMK (4), Type_NONE (-1) or any unlisted number does. The result is never null.
     */
    public static String getUserIdByType(int type)
    {
        String userId = "545a53";
        
        if(type==Type_TopWay_1)
        {
            userId = "58535754";
        }
        else if(type==Type_TopWay_2)
        {
           userId = "545a53";
        }
        else if(type==Type_NEC)
        {
            userId = "ff";
        }
        return userId;
    }
    
    
    /**
     * Builds a new HashMap on each call, so a caller may change the returned map without affecting
     * later calls. The flag is tested in order: FFK, then WKL or WK (which get identical tables),
     * then TopWay_1, TopWay_2 and MMK, and the first match wins. If a VersionType value equalled
     * one of the Type_ numbers, the Android table would be chosen. Any other flag returns an empty
     * map, never null, on which every get returns null.
     */
    public static Map<String, Integer> getKeyValue(int flag)
    {
        Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();

        // Android table: each value is the android.view.KeyEvent key code whose constant has the
        // same name as the key string. ESCAPE is the only exception.
        if (flag == VersionType.FFK.getValue())
        {
            // 功能键
            mKeyValueMap.put(KEYCODE_POWER, KeyEvent.KEYCODE_POWER);
            mKeyValueMap.put(KEYCODE_MUTE, KeyEvent.KEYCODE_MUTE);

            mKeyValueMap.put(KEYCODE_VOLUME_DOWN,
                    KeyEvent.KEYCODE_VOLUME_DOWN);
            mKeyValueMap.put(KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
            mKeyValueMap.put(KEYCODE_HOME, KeyEvent.KEYCODE_HOME);
            // ESCAPE gets a literal number instead of a KeyEvent constant; the WK/WKL table uses
            // the same literal.
            mKeyValueMap.put(KEYCODE_ESCAPE, 157);
            mKeyValueMap.put(KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
            mKeyValueMap.put(KEYCODE_MENU, KeyEvent.KEYCODE_MENU);

            // 数字键
            mKeyValueMap.put(KEYCODE_0, KeyEvent.KEYCODE_0);
            mKeyValueMap.put(KEYCODE_1, KeyEvent.KEYCODE_1);
            mKeyValueMap.put(KEYCODE_2, KeyEvent.KEYCODE_2);
            mKeyValueMap.put(KEYCODE_3, KeyEvent.KEYCODE_3);
            mKeyValueMap.put(KEYCODE_4, KeyEvent.KEYCODE_4);
            mKeyValueMap.put(KEYCODE_5, KeyEvent.KEYCODE_5);
            mKeyValueMap.put(KEYCODE_6, KeyEvent.KEYCODE_6);
            mKeyValueMap.put(KEYCODE_7, KeyEvent.KEYCODE_7);
            mKeyValueMap.put(KEYCODE_8, KeyEvent.KEYCODE_8);
            mKeyValueMap.put(KEYCODE_9, KeyEvent.KEYCODE_9);

            mKeyValueMap.put(KEYCODE_STAR, KeyEvent.KEYCODE_STAR);
            mKeyValueMap.put(KEYCODE_POUND, KeyEvent.KEYCODE_POUND);
            // 上下左右中键
            mKeyValueMap.put(KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            mKeyValueMap.put(KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            mKeyValueMap.put(KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
            mKeyValueMap.put(KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_RIGHT);
            mKeyValueMap.put(KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_DPAD_CENTER);

            // Having an explicit UNKNOWN entry means that getKey's fallback name resolves here to
            // KeyEvent.KEYCODE_UNKNOWN instead of null.
            mKeyValueMap.put(KEYCODE_UNKNOWN, KeyEvent.KEYCODE_UNKNOWN);

            mKeyValueMap.put(KEYCODE_BUTTON_L1,
                    KeyEvent.KEYCODE_BUTTON_L1);
            mKeyValueMap.put(KEYCODE_BUTTON_R1,
                    KeyEvent.KEYCODE_BUTTON_R1);
            mKeyValueMap.put(KEYCODE_BUTTON_SELECT,
                    KeyEvent.KEYCODE_BUTTON_SELECT);
            mKeyValueMap.put(KEYCODE_BUTTON_START,
                    KeyEvent.KEYCODE_BUTTON_START);

            mKeyValueMap.put(KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X);
            mKeyValueMap.put(KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y);
            mKeyValueMap.put(KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_A);
            mKeyValueMap.put(KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B);

        }
        else if (flag == VersionType.WKL.getValue()||flag==VersionType.WK.getValue())
        {
             // 功能键
             mKeyValueMap.put(KEYCODE_POWER, KeyEvent.KEYCODE_POWER);
             // The WK/WKL table repeats every FFK entry with the same value, so both Android
             // branches give equal maps. Each branch is its own list of puts, so a change made in
             // one leaves the other as it was.
             mKeyValueMap.put(KEYCODE_MUTE, KeyEvent.KEYCODE_MUTE);
            
             mKeyValueMap.put(KEYCODE_VOLUME_DOWN,
             KeyEvent.KEYCODE_VOLUME_DOWN);
             mKeyValueMap.put(KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
             mKeyValueMap.put(KEYCODE_HOME, KeyEvent.KEYCODE_HOME);
             mKeyValueMap.put(KEYCODE_ESCAPE, 157);
             mKeyValueMap.put(KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
             mKeyValueMap.put(KEYCODE_MENU, KeyEvent.KEYCODE_MENU);
            
             // 数字键
             mKeyValueMap.put(KEYCODE_0, KeyEvent.KEYCODE_0);
             mKeyValueMap.put(KEYCODE_1, KeyEvent.KEYCODE_1);
             mKeyValueMap.put(KEYCODE_2, KeyEvent.KEYCODE_2);
             mKeyValueMap.put(KEYCODE_3, KeyEvent.KEYCODE_3);
             mKeyValueMap.put(KEYCODE_4, KeyEvent.KEYCODE_4);
             mKeyValueMap.put(KEYCODE_5, KeyEvent.KEYCODE_5);
             mKeyValueMap.put(KEYCODE_6, KeyEvent.KEYCODE_6);
             mKeyValueMap.put(KEYCODE_7, KeyEvent.KEYCODE_7);
             mKeyValueMap.put(KEYCODE_8, KeyEvent.KEYCODE_8);
             mKeyValueMap.put(KEYCODE_9, KeyEvent.KEYCODE_9);
            
             mKeyValueMap.put(KEYCODE_STAR, KeyEvent.KEYCODE_STAR);
             mKeyValueMap.put(KEYCODE_POUND, KeyEvent.KEYCODE_POUND);
            
             // 上下左右中键
             mKeyValueMap.put(KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
             mKeyValueMap.put(KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
             mKeyValueMap.put(KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
             mKeyValueMap.put(KEYCODE_DPAD_RIGHT,
             KeyEvent.KEYCODE_DPAD_RIGHT);
             mKeyValueMap.put(KEYCODE_DPAD_CENTER,
             KeyEvent.KEYCODE_DPAD_CENTER);
             
             mKeyValueMap.put(KEYCODE_UNKNOWN, KeyEvent.KEYCODE_UNKNOWN);
            
             mKeyValueMap.put(KEYCODE_BUTTON_L1,
             KeyEvent.KEYCODE_BUTTON_L1);
             mKeyValueMap.put(KEYCODE_BUTTON_R1,
             KeyEvent.KEYCODE_BUTTON_R1);
             mKeyValueMap.put(KEYCODE_BUTTON_SELECT,
             KeyEvent.KEYCODE_BUTTON_SELECT);
             mKeyValueMap.put(KEYCODE_BUTTON_START,
             KeyEvent.KEYCODE_BUTTON_START);
            
             mKeyValueMap.put(KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X);
             mKeyValueMap.put(KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y);
             mKeyValueMap.put(KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_A);
             mKeyValueMap.put(KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B);

        }
        else if (flag == Type_TopWay_1)
        {
            // TopWay_1 table: values are hexadecimal literals from 0x30 to 0x58, not Android key
            // codes. Several names share a value: POWER and GOV are both 0x57; RETURN, GUIDE and
            // OK are all 0x4e; SERV, INFO and BACK are all 0x58. Lookup by name is unaffected, but
            // a code read back from the map cannot be traced to a single name.
            mKeyValueMap.put(KEYCODE_POWER, 0x57);
            mKeyValueMap.put(KEYCODE_MUTE, 0x55);
            mKeyValueMap.put(KEYCODE_RADIO, 0x42);
            mKeyValueMap.put(KEYCODE_AUDIO, 0x44);
            mKeyValueMap.put(KEYCODE_FAV, 0x48);
            mKeyValueMap.put(KEYCODE_MENU, 0x45);
            mKeyValueMap.put(KEYCODE_RETURN, 0x4e);
            mKeyValueMap.put(KEYCODE_GUIDE, 0x4e);
            mKeyValueMap.put(KEYCODE_VOD, 0x50);
            mKeyValueMap.put(KEYCODE_GOV, 0x57);
            mKeyValueMap.put(KEYCODE_SERV, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_UP, 0x4a);
            mKeyValueMap.put(KEYCODE_INFO, 0x58);
            mKeyValueMap.put(KEYCODE_UP, 0x50);
            mKeyValueMap.put(KEYCODE_DOWN, 0x4f);
            mKeyValueMap.put(KEYCODE_LEFT, 0x45);
            mKeyValueMap.put(KEYCODE_RIGHT, 0x49);
            mKeyValueMap.put(KEYCODE_OK, 0x4e);
            mKeyValueMap.put(KEYCODE_RED, 0x45);
            mKeyValueMap.put(KEYCODE_GREEN, 0x52);
            mKeyValueMap.put(KEYCODE_YELLOW, 0x45);
            mKeyValueMap.put(KEYCODE_BLUE, 0x4c);
            
            // Digits map to consecutive codes, 0x30 plus the digit. For example KEYCODE_7 gives
            // 0x37 and KEYCODE_0 gives 0x30; the TopWay_2 and MMK tables use the same digit codes.
            mKeyValueMap.put(KEYCODE_1,0x31 );
            mKeyValueMap.put(KEYCODE_2, 0x32);
            mKeyValueMap.put(KEYCODE_3, 0x33);
            mKeyValueMap.put(KEYCODE_4, 0x34);
            mKeyValueMap.put(KEYCODE_5, 0x35);
            mKeyValueMap.put(KEYCODE_6, 0x36);
            mKeyValueMap.put(KEYCODE_7, 0x37);
            mKeyValueMap.put(KEYCODE_8, 0x38);
            mKeyValueMap.put(KEYCODE_9, 0x39);
            mKeyValueMap.put(KEYCODE_0, 0x30);
            
            mKeyValueMap.put(KEYCODE_PAGE_UP, 0x41);
            mKeyValueMap.put(KEYCODE_PAGE_DOWN, 0x53);
            // No name is put twice in this table, so the order of the puts does not change the
            // resulting map. A second put of an existing name would replace the earlier value.
            mKeyValueMap.put(KEYCODE_BACK, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_DOWN,0x4f);


        }
        else if (flag == Type_TopWay_2)
        {
            // TopWay_2 table: it has the same set of names as TopWay_1 but mostly different codes,
            // for example POWER is 0x4c here and 0x57 there. OK and RETURN both map to 0x43, and
            // the colour keys use 0x61 to 0x64, above the TopWay_1 range.
            mKeyValueMap.put(KEYCODE_POWER, 0x4c);
            mKeyValueMap.put(KEYCODE_MUTE, 0x4d);
            mKeyValueMap.put(KEYCODE_RADIO, 0x42);
            mKeyValueMap.put(KEYCODE_AUDIO, 0x4e);
            mKeyValueMap.put(KEYCODE_FAV, 0x4f);
            mKeyValueMap.put(KEYCODE_MENU, 0x41);
            mKeyValueMap.put(KEYCODE_RETURN, 0x43);
            mKeyValueMap.put(KEYCODE_GUIDE, 0x50);
            mKeyValueMap.put(KEYCODE_VOD, 0x51);
            mKeyValueMap.put(KEYCODE_GOV, 0x57);
            mKeyValueMap.put(KEYCODE_SERV, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_UP, 0x48);
            mKeyValueMap.put(KEYCODE_INFO, 0x3F);
            mKeyValueMap.put(KEYCODE_UP, 0x44);
            mKeyValueMap.put(KEYCODE_DOWN, 0x45);
            mKeyValueMap.put(KEYCODE_LEFT, 0x46);
            mKeyValueMap.put(KEYCODE_RIGHT, 0x47);
            mKeyValueMap.put(KEYCODE_OK, 0x43);
            mKeyValueMap.put(KEYCODE_RED, 0x61);
            mKeyValueMap.put(KEYCODE_GREEN, 0x62);
            mKeyValueMap.put(KEYCODE_YELLOW, 0x63);
            mKeyValueMap.put(KEYCODE_BLUE, 0x64);
            
            mKeyValueMap.put(KEYCODE_1,0x31 );
            mKeyValueMap.put(KEYCODE_2, 0x32);
            mKeyValueMap.put(KEYCODE_3, 0x33);
            mKeyValueMap.put(KEYCODE_4, 0x34);
            mKeyValueMap.put(KEYCODE_5, 0x35);
            mKeyValueMap.put(KEYCODE_6, 0x36);
            mKeyValueMap.put(KEYCODE_7, 0x37);
            mKeyValueMap.put(KEYCODE_8, 0x38);
            mKeyValueMap.put(KEYCODE_9, 0x39);
            mKeyValueMap.put(KEYCODE_0, 0x30);

            mKeyValueMap.put(KEYCODE_PAGE_UP, 0x4A);
            mKeyValueMap.put(KEYCODE_PAGE_DOWN, 0x4B);
            mKeyValueMap.put(KEYCODE_BACK, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_DOWN,0x49);
        }
        else if(flag==Type_MMK)
        {
            // Every entry in the MMK table equals the TopWay_2 entry for the same name, so
            // Type_MMK and Type_TopWay_2 give equal maps. They are separate literals, so editing
            // one leaves the other unchanged.
            mKeyValueMap.put(KEYCODE_POWER, 0x4c);
            mKeyValueMap.put(KEYCODE_MUTE, 0x4d);
            mKeyValueMap.put(KEYCODE_RADIO, 0x42);
            mKeyValueMap.put(KEYCODE_AUDIO, 0x4e);
            mKeyValueMap.put(KEYCODE_FAV, 0x4f);
            mKeyValueMap.put(KEYCODE_MENU, 0x41);
            mKeyValueMap.put(KEYCODE_RETURN, 0x43);
            mKeyValueMap.put(KEYCODE_GUIDE, 0x50);
            mKeyValueMap.put(KEYCODE_VOD, 0x51);
            mKeyValueMap.put(KEYCODE_GOV, 0x57);
            mKeyValueMap.put(KEYCODE_SERV, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_UP, 0x48);
            mKeyValueMap.put(KEYCODE_INFO, 0x3F);
            mKeyValueMap.put(KEYCODE_UP, 0x44);
            mKeyValueMap.put(KEYCODE_DOWN, 0x45);
            mKeyValueMap.put(KEYCODE_LEFT, 0x46);
            mKeyValueMap.put(KEYCODE_RIGHT, 0x47);
            mKeyValueMap.put(KEYCODE_OK, 0x43);
            mKeyValueMap.put(KEYCODE_RED, 0x61);
            mKeyValueMap.put(KEYCODE_GREEN, 0x62);
            mKeyValueMap.put(KEYCODE_YELLOW, 0x63);
            mKeyValueMap.put(KEYCODE_BLUE, 0x64);
            
            mKeyValueMap.put(KEYCODE_1,0x31 );
            mKeyValueMap.put(KEYCODE_2, 0x32);
            mKeyValueMap.put(KEYCODE_3, 0x33);
            mKeyValueMap.put(KEYCODE_4, 0x34);
            mKeyValueMap.put(KEYCODE_5, 0x35);
            mKeyValueMap.put(KEYCODE_6, 0x36);
            mKeyValueMap.put(KEYCODE_7, 0x37);
            mKeyValueMap.put(KEYCODE_8, 0x38);
            mKeyValueMap.put(KEYCODE_9, 0x39);
            mKeyValueMap.put(KEYCODE_0, 0x30);

            mKeyValueMap.put(KEYCODE_PAGE_UP, 0x4A);
            mKeyValueMap.put(KEYCODE_PAGE_DOWN, 0x4B);
            mKeyValueMap.put(KEYCODE_BACK, 0x58);
            mKeyValueMap.put(KEYCODE_VOLUME_DOWN,0x49);
        }
        // For a flag that matched no branch, this is the empty map created at the start.
        return mKeyValueMap;
    }
    
    /**
     * Maps the resource id of a pressed control to a name constant through one switch; an id with
     * no case returns KEYCODE_UNKNOWN, never null. Trace: getKey(R.id.rc_key_home) gives
     * KEYCODE_HOME, and getKeyValue(VersionType.FFK.getValue()) maps that name to
     * KeyEvent.KEYCODE_HOME. The TopWay_1 table has no HOME entry, so get returns null there, and
     * a caller unboxing it to int would throw NullPointerException.
     */
    public static String getKey(int keyId)
    {
        String retKey = KEYCODE_UNKNOWN;

        switch (keyId)
        {
        // The five direction and centre cases switch on R.attr ids, not R.id ids, so these names
        // come back only when the caller passes the pad's pressed-state attribute. Both kinds of
        // id share one switch, which Java compiles only while every case value is a distinct
        // constant.
        case R.attr.state_5way_pressed_center:
            retKey = KEYCODE_DPAD_CENTER;
            break;

        case R.attr.state_5way_pressed_up:
            retKey = KEYCODE_DPAD_UP;
            break;

        case R.attr.state_5way_pressed_down:
            retKey = KEYCODE_DPAD_DOWN;
            break;

        case R.attr.state_5way_pressed_left:
            retKey = KEYCODE_DPAD_LEFT;
            break;

        case R.attr.state_5way_pressed_right:
            retKey = KEYCODE_DPAD_RIGHT;
            break;

        case R.id.rc_key_home:
            retKey = KEYCODE_HOME;
            break;
            
        case R.id.rc_key_escape:
            retKey = KEYCODE_ESCAPE;
            break;

        case R.id.rc_key_back:
            retKey = KEYCODE_BACK;
            break;

        case R.id.rc_key_volup:
            retKey = KEYCODE_VOLUME_UP;
            break;

        case R.id.rc_key_menu:
            retKey = KEYCODE_MENU;
            break;

        case R.id.rc_key_voldown:
            retKey = KEYCODE_VOLUME_DOWN;
            break;

        // The L1, R1, SELECT, START and X/Y/A/B names returned here have codes only in the FFK and
        // WK/WKL tables.
        case R.id.rc_key_lb:
            retKey = KEYCODE_BUTTON_L1;
            break;

        case R.id.rc_key_rb:
            retKey = KEYCODE_BUTTON_R1;
            break;

        case R.id.rc_key_select:
            retKey = KEYCODE_BUTTON_SELECT;
            break;

        case R.id.rc_key_start:
            retKey = KEYCODE_BUTTON_START;
            break;

        case R.id.rc_key_x:
            retKey = KEYCODE_BUTTON_X;
            break;

        case R.id.rc_key_y:
            retKey = KEYCODE_BUTTON_Y;
            break;

        case R.id.rc_key_a:
            retKey = KEYCODE_BUTTON_A;
            break;

        case R.id.rc_key_b:
            retKey = KEYCODE_BUTTON_B;
            break;

        // Numeric pad ids map to KEYCODE_0 through KEYCODE_9, which every non-empty table from
        // getKeyValue contains, so these keys resolve under any type that has a table.
        case R.id.rc_numpad_key_0:
            retKey = KEYCODE_0;
            break;

        case R.id.rc_numpad_key_1:
            retKey = KEYCODE_1;
            break;

        case R.id.rc_numpad_key_2:
            retKey = KEYCODE_2;
            break;

        case R.id.rc_numpad_key_3:
            retKey = KEYCODE_3;
            break;

        case R.id.rc_numpad_key_4:
            retKey = KEYCODE_4;
            break;

        case R.id.rc_numpad_key_5:
            retKey = KEYCODE_5;
            break;

        case R.id.rc_numpad_key_6:
            retKey = KEYCODE_6;
            break;

        case R.id.rc_numpad_key_7:
            retKey = KEYCODE_7;
            break;

        case R.id.rc_numpad_key_8:
            retKey = KEYCODE_8;
            break;

        case R.id.rc_numpad_key_9:
            retKey = KEYCODE_9;
            break;



        }

        return retKey;
    }
}
