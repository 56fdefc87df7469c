package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys id, img (a drawable name) and type (the text shown).
 */
public class BannerItem {

	@SerializedName("id")
	public int itemId;

	@SerializedName("img")
	public String imageName;

	@SerializedName("type")
	public String name;


}
