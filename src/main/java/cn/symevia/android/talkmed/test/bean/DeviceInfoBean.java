/*
 * Holds a device's description as eight strings: brand, system version, app version, id,
 * architecture, resolution, touch info and device name. Values come in through the all-argument
 * constructor or through the setters. Each setter returns the same instance, so calls can be
 * chained, e.g. new DeviceInfoBean().setBrand(b).setUuid(u). No field is checked or defaulted, so
 * any of them may be null.
 */
package cn.symevia.android.talkmed.test.bean;

public class DeviceInfoBean {
    private String brand;//设备品牌型号
    private String system;//系统版本
    private String version;//app版本
    private String uuid;//设备id
    private String architecture;//系统架构
    private String ratio;//焦距 分辨率
    private String touchs;//焦点
    private String deviceName;//设备名称

    /**
     * Leaves every field null until the chained setters below fill them in.
     */
    public DeviceInfoBean() {
    }

    /**
     * All eight parameters are Strings, so argument order matters: swapping, say, uuid and version
     * still compiles and stores each value in the other's field.
     */
    public DeviceInfoBean(String brand, String system, String version, String uuid, String architecture, String ratio, String touchs, String deviceName) {
        this.brand = brand;
        this.system = system;
        this.version = version;
        this.uuid = uuid;
        this.architecture = architecture;
        this.ratio = ratio;
        this.touchs = touchs;
        this.deviceName = deviceName;
    }

    public String getArchitecture() {
        return architecture;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSystem() {
        return system;
    }

    public String getTouchs() {
        return touchs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Each setter returns this instead of void, so one call chain keeps working on the same
     * object.
     */
    public DeviceInfoBean setArchitecture(String architecture) {
        this.architecture = architecture;
        return this;
    }

    public DeviceInfoBean setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public DeviceInfoBean setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DeviceInfoBean setRatio(String ratio) {
        this.ratio = ratio;
        return this;
    }

    public DeviceInfoBean setSystem(String system) {
        this.system = system;
        return this;
    }

    public DeviceInfoBean setTouchs(String touchs) {
        this.touchs = touchs;
        return this;
    }

    public DeviceInfoBean setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public DeviceInfoBean setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes. A null field prints as 'null', so in logs a missing
        // value looks the same as the literal text null.
        return "DeviceInfoBean{" +
                "brand='" + brand + '\'' +
                ", system='" + system + '\'' +
                ", version='" + version + '\'' +
                ", uuid='" + uuid + '\'' +
                ", architecture='" + architecture + '\'' +
                ", ratio='" + ratio + '\'' +
                ", touchs='" + touchs + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
