/*
 * Request for creating a link. It is a BaseRequest whose annotated fields map linkInfo, longUrl
 * and suffixLength to request fields, and whose @Url constant names the endpoint. The constructor
 * tags it with an SDK service name and version.
 */
package unnamed;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Field;
import com.huawei.agconnect.https.annotation.Url;

public class CreateLinkRequest extends BaseRequest {
    @Url
    public static final String URL = "http://localhost/agc/apigw/dlm/dlm-service/v1/usage/links/create";

    @Field("linkInfo")
    public LinkInfo linkInfo;

    @Field("longUrl")
    public String longUrl;

    /**
     * Held as a String, so callers pass the suffix length as text.
     */
    @Field("suffixLength")
    public String suffixLength;

    public CreateLinkRequest() {
        setSdkServiceName("agconnect-applinking");
        setSdkVersion("1.3.2.301");
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public void setSuffixLength(String suffixLength) {
        this.suffixLength = suffixLength;
    }
}
