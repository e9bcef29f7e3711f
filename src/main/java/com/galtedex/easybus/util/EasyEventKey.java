/*
 * Holds string constants used as JSON field keys and fixed values, grouped by feature. The groups
 * run from commands, pointer and sensor data, sync, focus, joystick, voice and input through
 * handshake, network, video settings, dongle, mirroring, Wi-Fi modes, display, video info, mute,
 * Yaha actions and cast state. Several constants in different groups hold the same text, such as
 * "type", "state", "action" and "result", so a key's text alone does not show which group it
 * belongs to.
 */
package com.galtedex.easybus.util;

/**
 * easy remote all json key define
 */
public class EasyEventKey {
    /*event*/
    public static final String COMMAND = "command";
    public static final String DATA_TYPE = "datatype";
    /**
     * RESULT and VOICE_RESULT both hold "result", so one key text serves both groups.
     */
    public static final String RESULT = "result";

    public static final String TAG = "tag";
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    /**
     * mouse
     */
    public static final String MODE = "mode";
    /**
     * X and Y share their text with MOVE_FOCUS_X and MOVE_FOCUS_Y, so pointer and focus-rectangle
     * keys are the same "x" and "y".
     */
    public static final String X = "x";
    public static final String Y = "y";
    public static final String Z = "z";
    /**
     * Roll, pitch and azimuth are orientation-angle keys, kept beside the x, y and z axis keys.
     */
    public static final String ROLL = "roll";
    public static final String PITCH = "pitch";
    public static final String AZIMUTH = "azimuth";
    public static final String ACCURACY = "accuracy";

    /**
     * sync
     */
    public static final String SYN_CLICK = "1";
    public static final String SYN_CLICK_NAME = "packagename";

    /**
     * SYN_SLIDE holds "2", the same text as SYN_DISCONNECTED_ACTION, so these two sync codes
     * differ only by the message they appear in.
     */
    public static final String SYN_SLIDE = "2";
    public static final String SYN_SLIDE_DIRECTION = "direction";
    public static final String SYN_SLIDE_RANG = "rang";

    /**
     * Sync connect client info
     */
    public static final String SYN_DISCONNECTED_ACTION = "2";
    /**
     * Connection-info action codes are the strings "2", "3" and "4"; none in this group holds "1",
     * which is SYN_CLICK's value.
     */
    public static final String SYN_FILMTOTAL_ACTION = "3";
    public static final String SYN_CONNECTED_ACTION = "4";
    public static final String SYN_FILMTOTAL = "filmtotal";

    /**
     * block
     */
    public static final String CLICK_TYPE = "clicktype";
    public static final String START_FOCUS = "startfocusrect";
    public static final String MOVE_FOCUS = "movefocusrect";
    public static final String STOP_FOCUS = "stopfocusrect";

    /**
     * Width and height use the single-letter keys "w" and "h", while the position keys repeat the
     * mouse "x" and "y".
     */
    public static final String MOVE_FOCUS_X = "x";
    public static final String MOVE_FOCUS_Y = "y";
    public static final String MOVE_FOCUS_WIDTH = "w";
    public static final String MOVE_FOCUS_HEIGHT = "h";

    /**
     * joystick
     */
    public static final String JOYSTICK = "joystick";
    public static final String STEP = "step";
    public static final String FUNCTION_KEY = "functionkey";
    public static final String PRESS = "press";
    /**
     * Although listed with the joystick keys, VOICE_RESULT holds "result", identical to RESULT.
     */
    public static final String VOICE_RESULT = "result";

    /**
     * voice
     */
    public static final String VOICE_ACTION_OPENMIC = "openmic";
    public static final String VOICE_ACTION_CLOSEMIC = "closemic";
    public static final String VOICE_SEND_TYPE = "sendtype";
    /**
     * VOICE_PORT and PORT both hold "port".
     */
    public static final String VOICE_PORT = "port";
    public static final String VOICE_DURATION = "duration";

    /**
     * Input
     */
    public static final String INPUT_TYPE = "inputtype";
    public static final String INPUT_CONTENT = "inputcontent";
    public static final String INPUT_SWITCH = "inputswitch";
    public static final String FINGER_NUM = "fingernum";

    public static final String IMEOPTIONS = "imeoptins";
    /**
     * IMEACTION holds "action", the same text as DONGLE_ACTION and ACTION.
     */
    public static final String IMEACTION = "action";
    public static final String KEY_VALUE = "keyvalue";
    /**
     * PACKAGENAME holds "package", which differs from SYN_CLICK_NAME's "packagename", so the two
     * package keys do not match each other.
     */
    public static final String PACKAGENAME = "package";
    public static final String TOPPACKAGE = "toppackage";
    public static final String TOPACTIVITY = "topactivity";

    /**
     * version
     */
    public static final String VERSION = "version";
    public static final String CAPABILITIES = "capabilities";

    /**
     * handshake
     */
    public static final String ENCRYPT = "encrypt";
    public static final String HANDSHAKE = "handshake";
    /**
     * ON and OFF are plain string values, not booleans, grouped with the encrypt and handshake
     * keys.
     */
    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * heartbeat
     */
    public static final String HEARTBEAT = "heartbeat";
    public static final String RESERVE = "reserve";

    /**
     * get sensor list
     */
    public static final String GET_SENSOR = "getsensor";
    public static final String SENSOR_TYPE = "sensortype";

    /**
     * get network
     */
    public static final String GET_NETWORK = "getnetwork";
    /**
     * The network keys reuse common texts: NETWORK_TYPE is "type" and NETWORK_STATE is "state",
     * both shared with other groups.
     */
    public static final String NETWORK_NAME = "name";
    public static final String NETWORK_STATE = "state";
    public static final String NETWORK_TYPE = "type";
    public static final String NETWORK_MAC = "mac";

    /**
     * set network
     */
    public static final String SET_NETWORK = "setnetwork";

    /**
     * set resolution
     */
    public static final String SET_RESOLUTION = "setresolution";
    /**
     * RESOLUTION holds "resolution", the same as VIDEO_RESOLUTION below.
     */
    public static final String RESOLUTION = "resolution";
    /**
     * get resolutioncap
     */
    public static final String GET_RESOLUTIONCAP = "getresolutioncap";

    /**
     * set videobitrate
     */
    public static final String SET_VIDEOBITRATE = "setvideobitrate";
    public static final String VIDEOBITRATE = "videobitrate";

    /**
     * Resolution, video bitrate and frame rate each have a set command and a get...cap command;
     * frame rate's value key is VIDEO_FRAMERATE below.
     */
    public static final String GET_VIDEOBITRATECAP = "getvideobitratecap";

    public static final String SET_FRAMERATE = "setframerate";
    public static final String GET_FRAMERATECAP = "getframeratecap";

    /**
     * send current video info
     */
    public static final String GET_VIDEOINFO = "getvideoinfo";
    public static final String VIDEO_RESOLUTION = "resolution";
    public static final String VIDEO_BITRATE = "videobitrate";
    public static final String VIDEO_FRAMERATE = "framerate";
    public static final String VIDEO_CURRENT = "current";

    /**
     * dongle ctrl
     */
    public static final String DONGLE_ACTION = "action";
    /**
     * DONGLE_VERSION equals VERSION and DONGLE_STATE equals NETWORK_STATE in text.
     */
    public static final String DONGLE_VERSION = "version";
    public static final String DONGLE_CONNECT_APNAME = "connectname";
    public static final String DONGLE_SN = "sn";
    public static final String DONGLE_LEVEL = "level";
    public static final String DONGLE_STATE = "state";
    public static final String DONGLE_IP = "ip";
    public static final String DONGLE_NAME = "donglename";
    public static final String DONGLE_APSTATE = "apstate";

    /**
     * mirror
     */
    public static final String START = "start";
    public static final String STOP = "stop";

    public static final String PROTOCOL = "protocol";
    public static final String PLAY_URL = "playurl";
    public static final String PORT = "port";
    public static final String ACTION = "action";
    public static final String TRANSFER_MODE = "transfermode";
    public static final String STREAM_FORMAT = "streamformat";

    public static final String DISPLAYORIENTATION = "displayorientation";

    /**
     * START_MIRRORING and STOP_MIRRORING are full command names, while START and STOP above are
     * the bare "start" and "stop" values.
     */
    public static final String START_MIRRORING = "startmirroring";
    public static final String STOP_MIRRORING = "stopmirroring";

    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";

    /*miracast wifi*/
    public static final String WIFI_AP = "ap";
    public static final String WIFI_P2P = "p2p";
    public static final String WIFI_STA = "sta";
    /**
     * WFD_AP is "wfd_ap", a fourth mode text beside the "ap", "p2p" and "sta" Wi-Fi values.
     */
    public static final String WFD_AP = "wfd_ap";
    public static final String AP_NAME = "apname";
    public static final String AP_PASSWORD = "appassword";
    //multi_screen
    public static final String LOG_MSG = "logmsg";
    //display metric
    public static final String DISPLAY_METRIC = "displaymetric";
    public static final String DISPLAYSTATE = "displaystate";
    public static final String DISPLAYOFFSET = "displayoffset";
    //video information file type
    public static final String VIDEOINFO_TYPE = "type";
    /**
     * The video-info keys follow VIDEOINFO_TYPE's "type", the same text as TYPE, NETWORK_TYPE and
     * MUTE_KEY_TYPE.
     */
    public static final String VIDEOINFO_FILMNAME = "filmname";
    public static final String VIDEOINFO_DESCRIPTION = "description";
    public static final String VIDEOINFO_CURRENTNUM = "currentnum";
    public static final String VIDEOINFO_PERIODNUM = "periodnum";
    public static final String VIDEOINFO_FILMCOUNT = "filmcount";
    public static final String VIDEOINFO_RESOURCEID = "resourceid";
    // set mute
    public static final String ACTION_GET_MUTE= "getmute";
    public static final String ACTION_SET_MUTE = "setmute";
    public static final String MUTE_KEY_TYPE = "type";
    public static final String MUTE_KEY_STATE= "mutestate";
    public static final String MUTE_VALUE_TYPE_TV = "tv";
    /**
     * MUTE_VALUE_ENABLE holds "soundon" and MUTE_VALUE_DISABLE "soundoff", so the values name the
     * sound state: enable means sound on, not mute on.
     */
    public static final String MUTE_VALUE_ENABLE = "soundon";
    public static final String MUTE_VALUE_DISABLE = "soundoff";
    //Yaha
    public static final String YAHAACTION_ACTION = "yahaaction";
    /**
     * YAHAACTION_COMMAND holds "command", the same text as COMMAND at the top.
     */
    public static final String YAHAACTION_COMMAND = "command";
    public static final String YAHAACTION_ENTER = "yahaenter";
    public static final String YAHAACTION_TEARDOWN = "yahateardown";
    //start test ui
    public static final String STARTTESTUI = "starttestui";
    public static final String STOPTESTUI = "stoptestui";

    //CAST
    public static final String STATE_CURR_STATE = "state";
    /**
     * STATE_CURR_STATE above holds "state", the same key text as NETWORK_STATE and DONGLE_STATE.
     */
    public static final String STATE_ACTION_QUERY = "query";
}
