/*
 * Holds app info stored as JSON under "app_info" and read by AppRepository.getAppInfo, which sets
 * macAddress to a device name when none is stored.
 */
package tv.vivo.player.models;

public class AppInfoModel {
    public String macAddress;
    public String device_key;
    public String logo_url;
    public long lastNotificationCreatedTime;

    public String getMacAddress() {return macAddress;}
    public String getDevice_key() {return device_key;}
    public String getLogo_url() {return logo_url;}
    public long getLastNotificationCreatedTime() {return lastNotificationCreatedTime;}
}
