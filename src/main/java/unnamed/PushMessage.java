/*
 * Gson fills every field by name, and a key missing from the JSON leaves the Java default: 0 for
 * numbers, null for strings. NotificationHelper.show reads the notification fields and
 * ShortcutHelper.create reads the shortcut fields. toString turns the object back into JSON.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * One push message as the push server sends it (JSON keys are the field names). Its category says
 * how it is shown: a notification, a shortcut or both.
 */
public class PushMessage {

    private int category;
    /**
     * Passed unchanged to NotificationCompat.Builder.setPriority, so it takes that class's values
     * from -2 to 2, where the default 0 is normal priority.
     */
    private int priority;
    /**
     * Picks the first button's intent in NotificationHelper.addAction: 2 is SMS, 3 is dial and
     * anything else is a URL. The button is skipped when its label or data is null.
     */
    private int firstActionType;
    private int secondActionType;
    /**
     * In ShortcutHelper, 0 always opens shortcutUrl; any other value tries shortcutPackage first.
     */
    private int shortcutType;
    /**
     * Used as the notification id and in the shortcut id "push_" plus this value. A repeat of a
     * campaign replaces its notification and gives its shortcut the same id.
     */
    private int campaignId;
    /**
     * Passed to setTimeoutAfter in milliseconds, and only when above 0.
     */
    private long expirationTime;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    /**
     * When null, the notification gets no tap intent.
     */
    private String notificationUrl;
    private String firstActionLabel;
    /**
     * For type 2, the number and body separated by "#%#"; for type 3, a phone number; otherwise, a
     * URL.
     */
    private String firstActionData;
    private String secondActionLabel;
    private String secondActionData;
    private String shortcutIconUrl;
    /**
     * Always set as the shortcut's short label, while the description is used only when non-null.
     */
    private String shortcutTitle;
    private String shortcutDescription;
    private String shortcutUrl;
    private String shortcutImageUrl;
    private String shortcutText;
    /**
     * When getLaunchIntentForPackage returns null, because the package is not installed or has no
     * launcher activity, the shortcut opens shortcutUrl instead.
     */
    private String shortcutPackage;
    private String phoneNumber;
    private String smsBody;
    private String smsNumber;
    private String messageId;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getFirstActionType() {
        return firstActionType;
    }

    public void setFirstActionType(int firstActionType) {
        this.firstActionType = firstActionType;
    }

    public int getSecondActionType() {
        return secondActionType;
    }

    public void setSecondActionType(int secondActionType) {
        this.secondActionType = secondActionType;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getFirstActionLabel() {
        return firstActionLabel;
    }

    public void setFirstActionLabel(String firstActionLabel) {
        this.firstActionLabel = firstActionLabel;
    }

    public String getFirstActionData() {
        return firstActionData;
    }

    public void setFirstActionData(String firstActionData) {
        this.firstActionData = firstActionData;
    }

    public String getSecondActionLabel() {
        return secondActionLabel;
    }

    public void setSecondActionLabel(String secondActionLabel) {
        this.secondActionLabel = secondActionLabel;
    }

    public String getSecondActionData() {
        return secondActionData;
    }

    public void setSecondActionData(String secondActionData) {
        this.secondActionData = secondActionData;
    }

    public String getShortcutIconUrl() {
        return shortcutIconUrl;
    }

    public void setShortcutIconUrl(String shortcutIconUrl) {
        this.shortcutIconUrl = shortcutIconUrl;
    }

    public String getShortcutTitle() {
        return shortcutTitle;
    }

    public void setShortcutTitle(String shortcutTitle) {
        this.shortcutTitle = shortcutTitle;
    }

    public String getShortcutDescription() {
        return shortcutDescription;
    }

    public void setShortcutDescription(String shortcutDescription) {
        this.shortcutDescription = shortcutDescription;
    }

    public String getShortcutUrl() {
        return shortcutUrl;
    }

    public void setShortcutUrl(String shortcutUrl) {
        this.shortcutUrl = shortcutUrl;
    }

    public void setShortcutImageUrl(String shortcutImageUrl) {
        this.shortcutImageUrl = shortcutImageUrl;
    }

    public void setShortcutText(String shortcutText) {
        this.shortcutText = shortcutText;
    }

    public String getShortcutPackage() {
        return shortcutPackage;
    }

    public void setShortcutPackage(String shortcutPackage) {
        this.shortcutPackage = shortcutPackage;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // A new Gson with default settings on each call, so the output uses the plain field names
        // and leaves out null fields.
        return new Gson().toJson(this);
    }
}
