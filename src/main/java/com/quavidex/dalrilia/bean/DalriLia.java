/*
 * Describes a found camera: Gson fills name, model, firmware, sensor type and IMU axis from the
 * device's search reply, and the manager later updates battery state and level from battery
 * reports. Sensor type is a bit set that the two isSensor methods test.
 */
package com.quavidex.dalrilia.bean;

import com.google.gson.annotations.SerializedName;

public class DalriLia {
    /**
     * These three values are the only battery states the manager accepts from a 4-byte battery
     * report.
     */
    public static final int BATTERY_NORMAL = 1;
    public static final int BATTERY_CHARGING = 2;
    public static final int BATTERY_CHARGING_COMPLETE = 3;

    private String name;
    private String model;
    private String firmware;
    @SerializedName("sensor_type")
    private int sensorType;                //0x80 YuXin 0x40 LED
    @SerializedName("imu_axis")
    private String imuAxis;

    /**
     * Bit 7 (128) and bit 6 (64) of sensorType; both can be set at once.
     */
    public final static int SENSOR_TYPE_YUXIN = 1 << 7;
    public final static int SENSOR_TYPE_LED = 1 << 6;

    /**
     * These defaults hold until the first valid battery report, and Gson keeps them when the reply
     * lacks these keys because field initializers run first.
     */
    private int batteryState = BATTERY_NORMAL;
    private int batteryValue = 100;
    /**
     * Gson fills these from keys spelled exactly like the fields; with no setters they stay 0
     * unless the reply carries them.
     */
    private int ImageFlipMirror = 0 ;
    private int ImageRevolve = 0 ;
    public int getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(int batteryState) {
        this.batteryState = batteryState;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public int getImageFlipMirror() {
        return ImageFlipMirror;
    }

    public int getImageRevolve() {
        return ImageRevolve;
    }



    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public String getModel() {
        return model;
    }

    public String getFirmware() {
        return firmware;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public String getImuAxis() {
        return imuAxis;
    }

    public String getName() {
        return name;
    }

    /**
     * True when bit 7 is set: sensorType 192 (0xC0) passes both this and isSensorLed, while 64
     * passes only isSensorLed.
     */
    public boolean isSensorYuxin() {
        return ((sensorType & SENSOR_TYPE_YUXIN) == SENSOR_TYPE_YUXIN);
    }

    public boolean isSensorLed() {
        return ((sensorType & SENSOR_TYPE_LED) == SENSOR_TYPE_LED);
    }
}
