/*
 * Serializable holder for pairing data: a device's name, IP, MAC and type together with the local
 * Wi-Fi name, frequency, password, networkRote value and count, with a getter and setter per field
 * and a toString for logging.
 */
package com.galtedex.multiscreen.devicelist.paircode;

import java.io.Serializable;

public class PaircodeInfo implements Serializable
{
    /**
     * Explicit version id for Java serialization; keeping it at 1 while fields change compatibly
     * lets objects written earlier still be read.
     */
    private static final long serialVersionUID = 1L;
    private String devName;
    private String devIp;
    private String networkName;
    /**
     * The "2.4" and "AP" defaults never survive construction, because the only constructor assigns
     * both fields from its arguments, null included.
     */
    private String networkFreq = "2.4";
    private String networkPwd;
    private String networkRote = "AP";
    private String deviceMac;
    private int networkCount;
    private int deviceType;

    /**
     * @param devName
     *            --- dev Name
     * @param devIp
     *            --- dev Ip
     * @param deviceMac
     *            --- dev Mac
     * @param networkName
     *            --- Local wifi name
     * @param networkFreq
     *            ---Local wifi frequency
     * @param networkPwd
     *            --- Local wifi code
     * @param networkRote
     *            --- Network state
     * @param networkCount
     *            --- Local wifi count
     * @param deviceType
     *            --- deviceType
     */
    public PaircodeInfo(String devName, String devIp, String deviceMac, String networkName, String networkFreq, String networkPwd, String networkRote,
            int networkCount, int deviceType)
    {
        // Arguments arrive in a different order than the fields are declared: deviceMac is the
        // third argument though declared seventh, so callers must follow this signature.
        super();
        this.devName = devName;
        this.devIp = devIp;
        this.networkName = networkName;
        this.networkPwd = networkPwd;
        this.networkFreq = networkFreq;
        this.networkRote = networkRote;
        this.deviceMac = deviceMac;
        this.networkCount = networkCount;
        this.deviceType = deviceType;
    }

    public String getDevName()
    {
        return devName;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public String getDevIp()
    {
        return devIp;
    }

    public void setDevIp(String devIp)
    {
        this.devIp = devIp;
    }

    public String getNetworkName()
    {
        return networkName;
    }

    public void setNetworkName(String networkName)
    {
        this.networkName = networkName;
    }

    /**
     * Returns the stored text as given, such as "2.4"; the setter applies no unit or range check.
     */
    public String getNetworkFreq()
    {
        return networkFreq;
    }

    public void setNetworkFreq(String networkFreq)
    {
        this.networkFreq = networkFreq;
    }

    public String getNetworkPwd()
    {
        return networkPwd;
    }

    public void setNetworkPwd(String networkPwd)
    {
        this.networkPwd = networkPwd;
    }

    public String getNetworkRote()
    {
        return networkRote;
    }

    public void setNetworkRote(String networkRote)
    {
        this.networkRote = networkRote;
    }

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    public int getNetworkCount()
    {
        return networkCount;
    }

    public void setNetworkCount(int networkCount)
    {
        this.networkCount = networkCount;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    @Override
    public String toString()
    {
        // Joins every field as "name = value" pairs separated by " && ", networkPwd included; null
        // fields print as "null".
        String s = "devName = " + this.devName+" && devIp = " + this.devIp + " && networkName = " + this.networkName + " && networkFreq = " + this.networkFreq + " && networkPwd = "
                + this.networkPwd + " && networkRote = " + this.networkRote + " && deviceMac = " + this.deviceMac + " && networkCount = " + this.networkCount + " && deviceType = " + this.deviceType;

        return s;
    }

}
