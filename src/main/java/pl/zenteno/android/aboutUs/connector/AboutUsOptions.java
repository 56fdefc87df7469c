/*
 * Carries the settings an about-us screen needs (app name, version name and code, two flags and
 * two text strings) as an immutable value that can cross Android component boundaries in a Parcel.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order;
 * booleans travel as the ints 1 and 0. equals, hashCode and toString cover all seven fields, so
 * two instances built from equal values compare equal and hash alike.
 */
package pl.zenteno.android.aboutUs.connector;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AboutUsOptions implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name when it rebuilds an instance from
     * a Parcel, so it must keep this name and stay public.
     */
    public static final Creator CREATOR = new Creator();
    public final String appName;
    public final String appVersionName;
    public final int appVersionCode;
    public final boolean isMultilanguage;
    public final boolean logoWhite;
    public final String contentPart3;
    public final String legalIssuesContentPart2;

    public static final class Creator implements Parcelable.Creator<AboutUsOptions> {
        public Creator() {
        }

        /**
         * Delegates to the Parcel constructor, which reads the fields back in writeToParcel's
         * order.
         */
        public AboutUsOptions createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AboutUsOptions(parcel);
        }

        public AboutUsOptions[] newArray(int size) {
            return new AboutUsOptions[size];
        }
    }

    /**
     * Rejects a null name, version name or either content string by throwing, so instances built
     * here never hold those nulls; the int and the booleans are stored as given.
     */
    public AboutUsOptions(String appName, String appVersionName, int appVersionCode, boolean isMultilanguage, boolean logoWhite, String content_part3, String legal_issues_content_part2) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(appVersionName, "appVersionName");
        Intrinsics.checkNotNullParameter(content_part3, "content_part3");
        Intrinsics.checkNotNullParameter(legal_issues_content_part2, "legal_issues_content_part2");
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.isMultilanguage = isMultilanguage;
        this.logoWhite = logoWhite;
        this.contentPart3 = content_part3;
        this.legalIssuesContentPart2 = legal_issues_content_part2;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppVersionName() {
        return this.appVersionName;
    }

    public final int getAppVersionCode() {
        return this.appVersionCode;
    }

    public final boolean isMultilanguage() {
        return this.isMultilanguage;
    }

    public final boolean isLogoWhite() {
        return this.logoWhite;
    }

    public final String getContentPart3() {
        return this.contentPart3;
    }

    public final String getLegalIssuesContentPart2() {
        return this.legalIssuesContentPart2;
    }

    public AboutUsOptions(Parcel parcel) {
        // Arguments are evaluated left to right, matching the write order in writeToParcel
        this(readNonNullString(parcel), readNonNullString(parcel), parcel.readInt(), parcel.readInt() == 1, parcel.readInt() == 1, readNonNullString(parcel), readNonNullString(parcel));
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(this.appName);
        }
        if (parcel != null) {
            parcel.writeString(this.appVersionName);
        }
        if (parcel != null) {
            parcel.writeInt(this.appVersionCode);
        }
        if (parcel != null) {
            // The Parcel constructor treats only 1 as true, so isMultilanguage true is written as
            // 1 and reads back as 1 == 1, that is true, while false is written as 0 and reads back
            // false.
            parcel.writeInt(this.isMultilanguage ? 1 : 0);
        }
        if (parcel != null) {
            parcel.writeInt(this.logoWhite ? 1 : 0);
        }
        if (parcel != null) {
            parcel.writeString(this.contentPart3);
        }
        if (parcel != null) {
            parcel.writeString(this.legalIssuesContentPart2);
        }
    }

    /**
     * Turns a null string read from the Parcel into the empty string, which keeps the non-null
     * checks in the main constructor from throwing; a null written for any of the four string
     * fields reads back as "".
     */
    private static String readNonNullString(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        return readString != null ? readString : "";
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof AboutUsOptions) && Intrinsics.areEqual(this.appName, ((AboutUsOptions) obj).appName) && Intrinsics.areEqual(this.appVersionName, ((AboutUsOptions) obj).appVersionName) && this.appVersionCode == ((AboutUsOptions) obj).appVersionCode && this.isMultilanguage == ((AboutUsOptions) obj).isMultilanguage && this.logoWhite == ((AboutUsOptions) obj).logoWhite && Intrinsics.areEqual(this.contentPart3, ((AboutUsOptions) obj).contentPart3) && Intrinsics.areEqual(this.legalIssuesContentPart2, ((AboutUsOptions) obj).legalIssuesContentPart2);
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with the multiplier 31: each string adds its own hash
     * or 0, the int adds itself and each boolean adds 1 or 0, with int arithmetic wrapping on
     * overflow. It uses the same seven fields equals compares, so equal instances get equal
     * hashes.
     */
    public int hashCode() {
        int result = ((this.appName != null ? this.appName.hashCode() : 0) * 31) + (this.appVersionName != null ? this.appVersionName.hashCode() : 0);
        int result2 = ((result * 31) + this.appVersionCode) * 31;
        int result3 = (result2 + (this.isMultilanguage ? 1 : 0)) * 31;
        return ((((result3 + (this.logoWhite ? 1 : 0)) * 31) + (this.contentPart3 != null ? this.contentPart3.hashCode() : 0)) * 31) + (this.legalIssuesContentPart2 != null ? this.legalIssuesContentPart2.hashCode() : 0);
    }

    public String toString() {
        return "AboutUsOptions(appName=" + this.appName + ", appVersionName=" + this.appVersionName + ", appVersionCode=" + this.appVersionCode + ", isMultilanguage=" + this.isMultilanguage + ", logoWhite=" + this.logoWhite + ", content_part3=" + this.contentPart3 + ", legal_issues_content_part2=" + this.legalIssuesContentPart2 + ")";
    }
}
