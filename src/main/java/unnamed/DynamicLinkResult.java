/*
 * Holds the shortUrl and testUrl fields of a response, mapped through @Result, with a getter for
 * each.
 */
package unnamed;

import com.huawei.agconnect.https.annotation.Result;

public class DynamicLinkResult extends BaseResult {
    @Result("shortUrl")
    public String shortLink;

    @Result("testUrl")
    public String testLink;

    public String getShortLink() {
        return shortLink;
    }

    public String getTestLink() {
        return testLink;
    }
}
