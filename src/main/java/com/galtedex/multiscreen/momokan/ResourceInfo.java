/*
 * Holds what one screen is currently playing (channel identifiers, a programme's event id, its
 * start and end in local milliseconds, and live player state) and moves it between forms.
 * Constructors fill it from channel and programme objects, choosing VOB or PLAYBACK by comparing
 * the programme end with the current time, and getProgramInfo and getChannelInfo turn it back into
 * those objects. coding writes it as Gson JSON, while decoding reads a key=value string after
 * renaming legacy keys. The Parcelable pair copies a fixed field order between components.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;

import java.util.HashMap;

/**
 * 资源实体类(当前播放节目)
 *
 */
public class ResourceInfo implements Parcelable {

    /**
     * Defaults to VOB, so an instance built without a programme, or decoded without a playType
     * key, reports that type.
     */
    private int playType = PlayType.VOB.getValue();
    private String channelResourceCode = null;
    /**
     * Starts as "" rather than null; getChannelName restores "" if a setter stores null.
     */
    private String channelName = "";
    private String resourceName = null;
    private int networkId;
    private int TSID;
    private int serviceid;
    // -回看需要字段
    private String eventId = null;// 节目id
    /**
     * Milliseconds from the programme start to the moment a live programme was applied; stays 0
     * for a programme that has already ended when applied through a constructor.
     */
    private long delay = 0;
    private long shiftTime = 0; // 开始时间（本地时间毫秒）
    private long shiftEnd = 0; // 结束时间（本地时间毫秒）
    /**
     * Derived as shiftEnd minus shiftTime in milliseconds and narrowed to int, so only spans under
     * about 24.8 days fit.
     */
    private int duration = 0;// 时长
    // 状态
    private int volume;// 音量
    private int progress;// 播放进度
    private int playerState;// 播放状态
    private String stbState; // 机顶盒状态
    /**
     * Package-private, unlike the other fields, yet still serialized by Gson, parceled and filled
     * by decoding.
     */
    long timestamp;
    private String channelLogoUrl;

    /**
     * Leaves every field at its declared default; decoding and createFromParcel start from here
     * and set fields one by one.
     */
    public ResourceInfo() {
        super();
    }

    /**
     * @param playType
     *            播放类型
     * @param channelResourceCode
     *            资源编码
     * @param resourceName
     *            资源名称
     * @param networkId
     *            网络id
     * @param TSID
     *            频道id
     * @param serviceid
     *            节目id
     * @param eventId
     *            事件id
     * @param delay
     *            延迟时间
     * @param shiftTime
     *            时移时间
     * @param shiftEnd
     *            时移结束时间
     * @param duration
     *            资源时长
     */
    public ResourceInfo(int playType, String channelResourceCode, String resourceName, int networkId, int TSID, int serviceid, String eventId, long delay, long shiftTime, long shiftEnd, int duration) {
        super();
        this.playType = playType;
        this.channelResourceCode = channelResourceCode;
        this.resourceName = resourceName;
        this.networkId = networkId;
        this.TSID = TSID;
        this.serviceid = serviceid;
        this.eventId = eventId;
        this.delay = delay;
        this.shiftTime = shiftTime;
        this.shiftEnd = shiftEnd;
        this.duration = duration;
    }

    /**
     * @param mChannel
     * @param playType
     * @param mProgram
     */
    public ResourceInfo(ChannelInfo mChannel, PlayType playType, ProgramInfo mProgram) {
        super();
        // Channel identifiers come first. When a programme with a non-empty id is given, its
        // channel code replaces the channel's, and its name, event id and times are added.
        this.channelResourceCode = mChannel.getResourceCode();
        this.serviceid = mChannel.getServiceid();
        this.TSID = mChannel.getTSID();
        this.networkId = mChannel.getNetworkId();
        this.playType = playType.getValue();
        this.channelName = mChannel.getChannelName();
        // Otherwise resourceName and eventId stay null and all timing fields stay 0.
        if (mProgram != null && !SKTextUtil.isNull(mProgram.getProgramId())) {
            this.resourceName = mProgram.getEventName();
            this.channelResourceCode = mProgram.getChannelResourceCode();
            this.eventId = mProgram.getProgramId();
            // Both times are parsed into milliseconds; a 10:00 to 10:30 programme, for example,
            // gives a duration of 1,800,000.
            this.shiftEnd = SKDateUtil.dealTimeToMillis(mProgram.getEndTime());
            this.shiftTime = SKDateUtil.dealTimeToMillis(mProgram.getBeginTime());
            this.duration = (int) (this.shiftEnd - this.shiftTime);
        }
    }

    /**
     * 节目信息构造数据
     * 
     * @param mProgram
     */
    public ResourceInfo(ProgramInfo mProgram) {
        // A null programme leaves every field at its default, including play type VOB.
        if (mProgram != null) {
            long now = BaseApplication.getCurrentTimeMills();
            this.resourceName = mProgram.getEventName();
            this.channelResourceCode = mProgram.getChannelResourceCode();
            this.eventId = mProgram.getProgramId();
            this.shiftEnd = SKDateUtil.dealTimeToMillis(mProgram.getEndTime());
            this.shiftTime = SKDateUtil.dealTimeToMillis(mProgram.getBeginTime());
            this.duration = (int) (this.shiftEnd - this.shiftTime);
            // A programme whose end is still ahead counts as playing now, and delay is how far
            // into it the clock is: start 10:00 and now 10:12 give 720,000 ms. A finished
            // programme becomes PLAYBACK with delay left at 0.
            if (now < this.shiftEnd) { // 正在播放
                this.playType = PlayType.VOB.getValue();
                this.delay = BaseApplication.getCurrentTimeMills() - this.shiftTime;
            } else {
                this.playType = PlayType.PLAYBACK.getValue();
            }
        }
    }

    /**
     * Applies the same derivation as the ProgramInfo constructor to an existing object, keeping
     * channel identifiers and player state. mProgram must not be null because it is dereferenced
     * without a check.
     */
    public void setProgramInfo(ProgramInfo mProgram) {
        long now = BaseApplication.getCurrentTimeMills();
        this.channelResourceCode = mProgram.getChannelResourceCode();
        this.resourceName = mProgram.getEventName();
        this.channelResourceCode = mProgram.getChannelResourceCode();
        this.eventId = mProgram.getProgramId();
        this.shiftEnd = SKDateUtil.dealTimeToMillis(mProgram.getEndTime());
        this.shiftTime = SKDateUtil.dealTimeToMillis(mProgram.getBeginTime());
        this.duration = (int) (this.shiftEnd - this.shiftTime);
        if (now < this.shiftEnd) { // 正在播放
            this.playType = PlayType.VOB.getValue();
            this.delay = BaseApplication.getCurrentTimeMills() - this.shiftTime;
        } else {
            // delay is not reset here, so a value left from an earlier live programme remains.
            this.playType = PlayType.PLAYBACK.getValue();
        }
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public String getChannelName() {
        // Normalizes null to "" and stores it, so callers never receive null.
        if (channelName == null) {
            channelName = "";
        }
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getTSID() {
        return TSID;
    }

    public void setTSID(int tSID) {
        TSID = tSID;
    }

    public int getServiceid() {
        return serviceid;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public long getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(long shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStbState() {
        return stbState;
    }
    
    
    public void setStbState(String stbState) {
        this.stbState = stbState;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }

    /**
     * Gson writes every non-static, non-transient field, including channelName and channelLogoUrl,
     * which the parcel does not carry.
     */
    public String coding() {
        Gson gson = new Gson();
        String strJSON = gson.toJson(this, new TypeToken<ResourceInfo>() {
        }.getType());
        return strJSON;
    }

    /**
     * 需要兼容旧版本的数据 ：[#id=11523051&tsId=603&onId=80&serviceId=27550&playtype=vob&resName=%E9%98%BF%E8%90%A8%E6%96%AF%E5%A4%A7%E5%8F%AF%E8%B6%8B&resCode=24206720]
     * 
     * 转换成新的字段信息
     * 
     * @param param
     * @return
     */
    public static ResourceInfo decoding(String param) {
        ResourceInfo mResource = null;
        // Returns null when param is empty or yields no entries.
        if (!SKTextUtil.isNull(param)) {
            // 兼容旧数据
            param = param.replace("onId=", "networkId=").replace("tsId=", "TSID=").replace("serviceId=", "serviceid=").replace("playtype=live", "playType=2").replace("playtype=vob", "playType=" + PlayType.VOB.getValue()).replace("playtype=", "playType=");
            // Legacy "#id", "resName" and "resCode" keys map to eventId, resourceName and
            // channelResourceCode, so old and new strings share the lookups below.
            param = param.replace("#id=", "eventId=").replace("resName=", "resourceName=").replace("resCode=", "channelResourceCode=");
            HashMap<String, String> map = SKTextUtil.getString2Map(param);
            if (!SKTextUtil.isNull(map)) {
                mResource = new ResourceInfo();
                // Each key is applied only when its value is non-empty, so absent keys keep
                // constructor defaults. A non-numeric value for a numeric field throws
                // NumberFormatException out of this method, and channelName and channelLogoUrl are
                // never read.
                if (!SKTextUtil.isNull(map.get("playType"))) {
                    mResource.setPlayType(Integer.valueOf(map.get("playType")));
                }
                if (!SKTextUtil.isNull(map.get("channelResourceCode"))) {
                    mResource.setChannelResourceCode(map.get("channelResourceCode"));
                }
                if (!SKTextUtil.isNull(map.get("resourceName"))) {
                    mResource.setResourceName(map.get("resourceName"));
                }
                if (!SKTextUtil.isNull(map.get("networkId"))) {
                    mResource.setNetworkId(Integer.valueOf(map.get("networkId")));
                }
                if (!SKTextUtil.isNull(map.get("TSID"))) {
                    mResource.setTSID(Integer.valueOf(map.get("TSID")));
                }
                if (!SKTextUtil.isNull(map.get("serviceid"))) {
                    mResource.setServiceid(Integer.valueOf(map.get("serviceid")));
                }
                if (!SKTextUtil.isNull(map.get("eventId"))) {
                    mResource.setEventId(map.get("eventId"));
                }
                if (!SKTextUtil.isNull(map.get("delay"))) {
                    mResource.setDelay(Long.valueOf(map.get("delay")));
                }
                if (!SKTextUtil.isNull(map.get("shiftTime"))) {
                    mResource.setShiftTime(Long.valueOf(map.get("shiftTime")));
                }
                if (!SKTextUtil.isNull(map.get("shiftEnd"))) {
                    mResource.setShiftEnd(Long.valueOf(map.get("shiftEnd")));
                }
                if (!SKTextUtil.isNull(map.get("duration"))) {
                    mResource.setDuration(Integer.valueOf(map.get("duration")));
                }
                if (!SKTextUtil.isNull(map.get("progress"))) {
                    mResource.setProgress(Integer.valueOf(map.get("progress")));
                }
                if (!SKTextUtil.isNull(map.get("volume"))) {
                    mResource.setVolume(Integer.valueOf(map.get("volume")));
                }
                if (!SKTextUtil.isNull(map.get("playerState"))) {
                    mResource.setPlayerState(Integer.valueOf(map.get("playerState")));
                }
                if (!SKTextUtil.isNull(map.get("timestamp"))) {
                    mResource.setTimestamp(Long.valueOf(map.get("timestamp")));
                }
                if (!SKTextUtil.isNull(map.get("stbState"))) {
                    mResource.setStbState(map.get("stbState"));
                }
            }
        }
        return mResource;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playType);
        dest.writeString(channelResourceCode);
        dest.writeString(resourceName);
        dest.writeInt(networkId);
        dest.writeInt(TSID);
        dest.writeInt(serviceid);
        dest.writeString(eventId);
        dest.writeLong(delay);
        dest.writeLong(shiftTime);
        dest.writeLong(shiftEnd);
        dest.writeInt(duration);
        dest.writeInt(volume);
        dest.writeInt(progress);
        dest.writeInt(playerState);
        dest.writeLong(timestamp);
        dest.writeString(stbState);
    }

    public static final Creator<ResourceInfo> CREATOR = new Creator<ResourceInfo>() {

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }

        @Override
        public ResourceInfo createFromParcel(Parcel source) {
            // Reads back in exactly the writeToParcel order; fields that are not carried keep the
            // no-arg defaults, so channelName returns as "".
            ResourceInfo mResource = new ResourceInfo();
            mResource.playType = source.readInt();
            mResource.channelResourceCode = source.readString();
            mResource.resourceName = source.readString();
            mResource.networkId = source.readInt();
            mResource.TSID = source.readInt();
            mResource.serviceid = source.readInt();
            mResource.eventId = source.readString();
            mResource.delay = source.readLong();
            mResource.shiftTime = source.readLong();
            mResource.shiftEnd = source.readLong();
            mResource.duration = source.readInt();
            mResource.volume = source.readInt();
            mResource.progress = source.readInt();
            mResource.playerState = source.readInt();
            mResource.timestamp = source.readLong();
            mResource.stbState = source.readString();
            return mResource;
        }
    };

    /**
     * 将回放节目转化为信息
     * 
     * @return
     */
    public ProgramInfo getProgramInfo() {
        // Rebuilds a programme object. The channel code, when present, must be numeric, because it
        // is also parsed into the channel id and Integer.valueOf throws otherwise.
        ProgramInfo programInfo = new ProgramInfo();
        programInfo.setProgramId(this.eventId);
        if (!SKTextUtil.isNull(this.channelResourceCode)) {
            programInfo.setChannelID(Integer.valueOf(this.channelResourceCode));
            programInfo.setChannelResourceCode(this.channelResourceCode);
        }
        // 单位传的秒
        programInfo.setBeginTime(SKTimeUtils.secondsToData(this.shiftTime / 1000));
        programInfo.setEndTime(SKTimeUtils.secondsToData(this.shiftEnd / 1000));
        programInfo.setEventName(this.resourceName);
        return programInfo;
    }

    public ChannelInfo getChannelInfo() {
        // Returns null without a channel code, because channel id, channel code and resource code
        // are all taken from it.
        ChannelInfo mInfo = null;
        if (SKTextUtil.isNull(this.channelResourceCode)) {
            return mInfo;
        }
        mInfo = new ChannelInfo();
        mInfo.setChannelID(this.channelResourceCode);
        mInfo.setChannelCode(this.channelResourceCode);
        mInfo.setResourceCode(this.channelResourceCode);

        mInfo.setNetworkId(this.networkId);
        mInfo.setServiceid(this.serviceid);
        mInfo.setTSID(this.TSID);
        // Falls back to the resource name when isNull reports the stored channel name empty.
        if (SKTextUtil.isNull(this.channelName)) {
            mInfo.setChannelName(this.resourceName);
        } else {
            mInfo.setChannelName(this.channelName);
        }
        mInfo.setBtvSupport(1);
        return mInfo;
    }
}
