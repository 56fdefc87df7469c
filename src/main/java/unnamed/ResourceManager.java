/*
 * Loads bundled PNG images from the defaultresources folder on the class path into drawables keyed
 * by integer ids. Constructing an instance registers three ids into the static sharedDrawables
 * map, which every instance shares. Each construction therefore reloads those images and
 * overwrites the earlier entries. A file that is missing or cannot be decoded is logged and left
 * unregistered, and nothing is thrown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.util.HashMap;

public class ResourceManager {

	public HashMap<Integer, Drawable>drawables = new HashMap ();

	/**
	 * Static, so entries registered by any instance or static call are visible to all instances.
	 */
	public static HashMap<Integer, Drawable> sharedDrawables = new HashMap();

	/**
	 * Registers three of the four ids that registerDefaultDrawable knows; the context is used only
	 * to build the drawables.
	 */
	public ResourceManager(Context context, Handler j2meHandler){
		registerDefaultDrawable(context,-29);
		registerDefaultDrawable(context,-15);
		registerDefaultDrawable(context,-14);
	}

	public boolean hasDrawable(int id)
	{
		return drawables.get(id) != null || sharedDrawables.get(id) != null;
	}

	public Drawable getDrawable(int id)
	{
		return sharedDrawables.get(id);
	}

	public static void registerDefaultDrawable(Context context, int id) {
		// An id without a case here registers nothing.
		switch(id) {
			case -30:
				ResourceManager.registerDrawable(context,  -30,  "browser_close_tap.png");
				return;

			case -29:

				ResourceManager.registerDrawable(context,  -29,  "browser_close_normal.png");
				return;

			case -15:

				ResourceManager.registerDrawable(context, -15,  "browser_next_normal.png");
				return;

			case -14:

				ResourceManager.registerDrawable(context, -14,  "browser_prev_normal.png");
				return;
		}
	}

	public static void registerDrawable(Context context, int id, String fileName) {
		Drawable drawable = ResourceManager.buildDrawable(context, fileName);
		AppLog.log("ResourceManager->", "registerImageResource: " + fileName);
		// A null drawable leaves any earlier entry for the id in place.
		if (drawable != null) {
			AppLog.log("ResourceManager->", "registerImageResource: " + fileName + " nie null dodawanie");
			ResourceManager.sharedDrawables.put(id, drawable);
			return;
		}
	}

	public static Drawable buildDrawable(Context context, String fileName) {
		InputStream stream = null;
		AppLog.log("ResourceManager->", "buildDrawable name:" + fileName);
		try{
			try {
				// A missing file yields no bitmap, and the null check below turns that into a null
				// result; any other exception is caught and also gives null.
				stream = ResourceManager.class.getClassLoader().getResourceAsStream("defaultresources/" + fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				if(bitmap == null) {
					AppLog.log("ResourceManager->", "buildDrawable return null");
					return null;
				}

				AppLog.log("ResourceManager->", "buildDrawable b nie null size= " + bitmap.getWidth() + "x" + bitmap.getHeight());
				return new BitmapDrawable(context.getResources(), bitmap);
			}
			catch(Exception ex){
				AppLog.log("ResourceManager->", "buildDrawable exception:"+ex.toString());
				AppLog.log("ResourceManager->", "buildDrawable return null");
				return null;
			}
		} finally {
			// Runs on every return path, including after a caught exception, and a failure to
			// close is ignored.
			if (stream != null) {
				try {
					stream.close();
				}

				catch (Exception ex2)
				{
				}
			}
		}
	}
}
