package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys id, img and type.
 */
public class BannerItem {

	@SerializedName("id")
	public int itemId;

	@SerializedName("img")
	public String imageUrl;

	@SerializedName("type")
	public String itemType;


}
